package com.telrafen.foxybeta.shapes;

public class ShapeArrow extends BasicShape {

	public ShapeArrow(int x, int y)
	{
		super(x, y);
		
		build(0.25f);
	}

	/**
	 * d insets the shaft from top and bottom: 0.25 spans 0.25 to 0.75.
	 */
	public void build(float d)
	{
		path.reset();
		path.moveTo(0, d);
		path.lineTo(0, 1 - d);
		path.lineTo(0.6666f, 1 - d);
		path.lineTo(0.6666f, 1);
		path.lineTo(1, 0.5f);
		path.lineTo(0.6666f, 0);
		path.lineTo(0.6666f, d);
		path.close();		
	}
	
	public void computeBounds()
	{
		path.computeBounds(bounds, true);
	}
	
	public boolean showEditCursor()
	{
		return true;
	}
	
	public void editTo(int dx, int dy)
	{
		// A 100 px drag spans the full range: dy 50 gives 0.25. Past 0.5 the shaft's edges would
		// cross.
		float d = Math.abs((-dx+dy) / 200f);
		
		if(d < 0) d = 0;
		if(d > 0.5f) d = 0.5f;
		
		build(d);
	}
};
