/*
 * Abstract editing mode: start enters it, canChange decides whether it may be left, applyChange or
 * cancelChange ends it.
 */
package com.telrafen.foxybeta;

public abstract class Mode
{
    public abstract void start ();
    public abstract boolean canChange ();
    public abstract void applyChange ();
    public abstract void cancelChange ();

    public boolean checkWhenSameMode ()
    {
        return false;
    }

    public boolean defaultValidator ()
    {
        return true;
    }
}
