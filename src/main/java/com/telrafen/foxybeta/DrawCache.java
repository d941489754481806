package com.telrafen.foxybeta;

import android.graphics.AvoidXfermode;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Region.Op;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.telrafen.foxybeta.shapes.Shapes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Cle classe de dessin. Deux bitmaps sont utilisés dans cette classe : back et front.
 * Back est copé sur l'image à l'enregistrement. Front est affiché au dessus à chaque instant.
 * Cette classe contient aussi la matrice de transformation et toute les méthodes de dessin.*
 */
public class DrawCache {
	
	public static DrawCache cache = null; // le singleton...
	
	public Bitmap front = null;
	public Canvas front_canvas = null;
	public Bitmap back = null;
	public Canvas back_canvas = null;
	public Shader checkboard_shader;
	public Paint paint_checkerboard;
	
	private int width;
	private int height;
	private int surface_width;
	private int surface_height;
	private Matrix m = new Matrix();
	RectF src;
	RectF dst;
	private int x = 0;
	private int y = 0;
	private float cx = 0;
	private float cy = 0;
	private float z = 1;
	private float zoom = 0;
	private Paint paint = null;
	private boolean is_dirty = false;
	private boolean show_back = true;
	private Matrix mi = new Matrix();
	private Lock lock = new ReentrantLock();
	private boolean autocenter = false;
	public Bitmap working_bitmap = null; // portion d'image pour travail en temps reel (128x128 max)
	public Bitmap working2_bitmap = null; // portion d'image pour travail en temps reel (128x128 max)
	public Canvas working2_canvas = null;
	public Canvas working_canvas = null;
	
	public Bitmap getEmptyBlock() {
		return ((BitmapDrawable)FoxyApplication.application.getResources().getDrawable(R.drawable.dr_empty_block)).getBitmap();
	}
	
	public Bitmap getColorButton() {
		return ((BitmapDrawable)FoxyApplication.application.getResources().getDrawable(R.drawable.dr_color_default)).getBitmap();
	}
	
	public Bitmap getFlare() {
		return ((BitmapDrawable)FoxyApplication.application.getResources().getDrawable(R.drawable.dr_flare)).getBitmap();
	}
	
	/**
	 * Constructeur
	 */
	public DrawCache() {
		working_bitmap = Bitmap.createBitmap(128,128,Config.ARGB_8888);
		working_canvas = new Canvas(working_bitmap);
		// Adding FILTER_BITMAP_FLAG to every draw gives scaled bitmaps bilinear smoothing. The
		// down-then-up passes in the blur methods rely on this to blur.
		working_canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
		working2_bitmap = Bitmap.createBitmap(128,128,Config.ARGB_8888);
		working2_canvas = new Canvas(working2_bitmap);
		working2_canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
		
		Bitmap e = getEmptyBlock();
		checkboard_shader = new BitmapShader(e,TileMode.REPEAT,TileMode.REPEAT);
		Matrix m = new Matrix();
		// The checkerboard tiles are drawn at half their resource size.
		m.postScale(0.5f, 0.5f);
		checkboard_shader.setLocalMatrix(m);
		paint_checkerboard = new Paint();
		paint_checkerboard.setStyle(Paint.Style.FILL);
		paint_checkerboard.setShader(checkboard_shader);
	}
	
	/**
	 * Allocation du singleton
	 */
	public static void init() {
		if (cache == null) {
			cache = new DrawCache();
		}
		// Centring is reapplied on every init, even when the singleton already exists.
		if (cache.autocenter) {
			cache.center();
		}
	}
	
	/**
	 * Pour la sauvegarde de l'etat d'execution
	 * @param out Bundle where to save data
	 */	
	public void saveInstance(Bundle out) {
		// Any error is ignored. If the file is not written, restoreInstance later throws.
		try {
			new File(FoxyApplication.default_path).mkdir();
			new File(FoxyApplication.default_path+"/.temp").mkdir();
		} catch(Throwable t) {}
		FileOutputStream fos = null;
		try {
			out.putInt("width", Image.image.getWidth());
			out.putInt("height", Image.image.getHeight());
			fos = new FileOutputStream(new File(FoxyApplication.default_path+"/.temp/instance.jpg"));
			back.compress(CompressFormat.JPEG, 100, fos);
		} catch(Throwable t) {}
		try { fos.close(); } catch(Throwable t) {}
	}
	
	/**
	 * Pour la restauration de l'etat d'execution
	 * @param in Bundle where to read data
	 * @throws Throwable exception
	 */	
	public void restoreInstance(Bundle in)
	throws Throwable {
		// back_canvas must already be allocated. The saved picture is drawn over back at (0,0).
		FileInputStream fis = new FileInputStream(new File(FoxyApplication.default_path+"/.temp/instance.jpg"));
		Bitmap b = BitmapFactory.decodeStream(fis);
		fis.close();
		back_canvas.drawBitmap(b, 0, 0, null);
		b.recycle();
	}
	
	/**
	 * Defini la surface de la zone de dessin. Les dimensions demandees ici doivent 
	 * etre les dimensions reelles de la zone de dessin quelque soit le zoom ou la position 
	 * de l'image. L'image, elle, doit etre positionnee par une matrice de transformation.
	 * @param width largeur de la zone de dessin (voir DrawCache.surface_width)
	 * @param height hauteur de la zone de dessin (voir DrawCache.surface_height)
	 */
	public void setSurface(int width, int height) {
		surface_width = width;
		surface_height = height;
		computeMatrix(); //recompute der matrix
	}
	
	/**
	 * verrouillage du threads, accede a lock
	 */
	public void lock() {
		lock.lock();
	}
	
	/**
	 * deverrouillage du threads, accede a lock
	 */
	public void unlock() {
		lock.unlock();
	}
	
	/**
	 * allocation du bitmap back et de son canevas associe.
	 */
	public void allocateBack() {
		// gc is requested before the large allocation, after the old bitmap has been released.
		if (back != null) recycleBack();
		Runtime.getRuntime().gc(); 
		width = Image.image.getWidth();
		height = Image.image.getHeight();
		// src is the image rectangle in image pixels. computeMatrix maps it into dst, which clip
		// uses.
		src = new RectF(0, 0, width, height);
		dst = new RectF();
		back = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		back_canvas = new Canvas(back);
		back_canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
		eraseBack();
	}
	
	/**
	 * Recyclage du bitmap back et de son canevas associe.
	 */
	public void recycleBack() {
		if (back != null) back.recycle();
		back = null;
		back_canvas = null;
		// Dropping back also clears the dirty state and hides the validator.
		dirty(false);
	}
	
	/**
	 * allocation du bitmap front et de son canevas associe.
	 */
	public void allocateFront() {
		// is_dirty is cleared directly here, so the validator shown by dirty() is not hidden.
		is_dirty = false;
		if (front != null) recycleFront();
		Runtime.getRuntime().gc(); 
		// This uses the width and height fields, so allocateBack, rotate or crop must set them
		// first.
		front = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		front_canvas = new Canvas(front);
		front_canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
	}
	
	/**
	 * Recyclage du bitmap front et de son canevas associe.
	 */
	public void recycleFront() {
		if (front != null) front.recycle();
		front = null;
		front_canvas = null;
		// The paint is reset together with the bitmap it was applied to.
		setPaint(null);
	}
	
	/*
	 * Supprime le clip du front canvas*
	 */
	public void noClipFront() {
		front_canvas.clipRect(0, 0, Image.image.getWidth(), Image.image.getHeight(), Region.Op.REPLACE);
	}
	
	/**
	 * Commande l'auto-centrage de l'image lors de l'open.
	 * @param b nouvel etat d'auto-centrage
	 */
	public void autoCenter(boolean b) {
		autocenter = b;
	}

	/**
	 * Centre l'image dans sa zone de dessin et la redimenssionne dans la limite de son
	 * plus grande dimension.
	 */
	public void center() {
		// At z=1 these offsets put the image centre on the surface centre.
		x = - Image.image.getWidth() / 2;
		y = - Image.image.getHeight() / 2;
		cx = x;
		cy = y;
		WindowManager w = Foxy.getActivity().getWindowManager();
		Display d = w.getDefaultDisplay();
		float screen_ratio = ((float)d.getWidth()) / ((float)d.getHeight());
		float image_ratio = ((float)Image.image.getWidth()) / ((float)Image.image.getHeight());

		// The zoom fits 90% of the display side that limits the image. Example: a 1000x500 image
		// on a 480x800 display gives ratios 2 > 0.6, so z = 0.9*480/1000 = 0.432, and x becomes
		// -500*0.432 = -216.
		if (image_ratio > screen_ratio) {
			z = 0.9f*d.getWidth() / Image.image.getWidth();
		} else {
			z = 0.9f*d.getHeight() / Image.image.getHeight();
		}
		// zoom is kept equal to z-1 because zoomBy recomputes z as 1+zoom.
		zoom = z-1f;
		float ncx = x / z;
		float ncy = y / z;
		x = (int)(x * cx / ncx);
		y = (int)(y * cy / ncy);
		computeMatrix(); //recompute der matrix
	}
	
	/**
	 * Defini la peinture associee au front canvas. 
	 * La peinture est appliquee au front a chaque dessin de la vue.
	 * @param p peinture utilisee , ou null si pas de modification (voir DrawCache.draw())
	 */
	public void setPaint(Paint p) {
		paint = p;
	}
	
	/**
	 * Sauve le back bitmap dans le fichier selectionne.
	 * @param fos flux de sauvegarde
	 * @param extension extension du fichier de sauvegarde (pour determiner le format)
	 * @return succes de l'enregistrement
	 */
	public boolean saveBack(FileOutputStream fos, int extension) {
		// 0 selects JPEG and any other value selects PNG. PNG ignores the quality argument.
		if (extension == 0) {
			return back.compress(CompressFormat.JPEG, 100, fos);
		} else {
			return back.compress(CompressFormat.PNG, 100, fos);
		}
	}
	
	/**
	 * Options d'affichage : affiche ou non l'image visible derriere le front canvas.
	 * @param show_back nouvel etats d'affichage
	 */
	public void showBack(boolean show_back) {
		this.show_back  = show_back;
	}
	
	/**
	 * Dessin d'une image graphique dans la vue. 
	 * L'ordre des dessin est de bas en haut : back , front , shapes en tant que calques complets.
	 * Les outils courants sont egalement dessins ici.
	 * @param surface surface de dessin
	 */
	public void draw(SurfaceHolder surface) {
		// The lock is taken before lockCanvas and released even when no canvas is returned.
		// rotate, crop, scrollBy and zoomBy recycle bitmaps or change the matrix under this same
		// lock.
		lock.lock();
		Canvas canvas = surface.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			
			if (show_back && back != null) {
				canvas.drawBitmap(back, m, null);
			}
			
			if (front != null) {
				// The paint set by setPaint applies only to the front layer. Shapes and the tool
				// are drawn in surface coordinates, without m.
				canvas.drawBitmap(front, m, paint);
			}
		
			Shapes.shapes.drawCurrent(canvas);
			
			Tool t = Tools.tools.getCurrentTool();
			if (t != null) t.draw(canvas);
			
			surface.unlockCanvasAndPost(canvas);
		}
		lock.unlock();
	}
	
	/**
	 * Calcul la matrice de transformation de l'image en fonction de l'affichage effectif du zoom et translation.
	 * Consulter DrawCache.cx, cy, x, y et z pour plus de details
	 */
	public void computeMatrix() {
		// Scale by z first, then shift so that image point (0,0) lands at the surface centre plus
		// (x, y). Example: z=2, x=-100, y=-50 on a 480x800 surface gives a shift of (140, 350), so
		// a 100x50 image maps to dst (140,350)-(340,450).
		m.reset();
		m.postScale(z,z);
		m.postTranslate(x+surface_width/2,y+surface_height/2);
		m.mapRect(dst, src);
	}
	
	/**
	 * @return transformation matrix
	 */
	public Matrix getMatrix() {
		return m;
	}
	
	/**
	 * Ceci permet de passer une coordonnee de la view vers les coordonnees de l'image. Le MotionEvent contient alors les bonne valeurs.
	 * @param motionEvent evenement a convertir en coordonnees de l'image
	 */
	public void convertToCache(MotionEvent motionEvent) {
		// This is the inverse of computeMatrix. With the same example values, a touch at (240,
		// 400) becomes ((100+240-240)/2, (50+400-400)/2) = (50, 25). The /2 on the surface size is
		// integer division, as in computeMatrix, so both round the same way.
		motionEvent.setLocation((-x+motionEvent.getX() - surface_width/2)/z, (-y+motionEvent.getY() - surface_height/2)/z);
	}

	/**
	 * Deplace la view sur l'image.
	 * @param incx decalage en x (pixel)
	 * @param incy decalage en y (pixel)
	 */
	public void scrollBy(int incx, int incy) {
		lock.lock();
		x += incx;
		y += incy;
		// cx and cy hold the offset in image pixels. zoomBy and center rebuild x and y from them.
		cx = x / z;
		cy = y / z;
		computeMatrix(); //recompute der matrix
		DrawView.redrawView();
		lock.unlock();
	}
	
	/**
	 * Zoom de la view sur l'image
	 * @param incz ZOOM en facteur de 1/150
	 */
	public void zoomBy(int incz) { 
		lock.lock();
		// Each call multiplies z by (1 + incz/150), so steps stay proportional at any zoom.
		// Example: z=1 and incz=15 gives z=1.1. incz must stay above -150 to keep z positive.
		zoom += z*incz/150f;
		z = 1f + zoom;
		float ncx = x / z;
		float ncy = y / z;
		// x*cx/ncx reduces to cx*z, so the offset kept in image units (cx, cy) is rescaled to the
		// new zoom. When x is 0, the float division yields NaN and the int cast gives 0, so x
		// stays 0.
		x = (int)(x * cx / ncx);
		y = (int)(y * cy / ncy);
		computeMatrix(); //recompute der matrix
		DrawView.redrawView();
		lock.unlock();
	}

	/**
	 * Peint un checkerboard uniquement sur l'image dans un canevas.
	 * @param canvas canevas a peindre
	 */
	public void drawCheckerBoard(Canvas canvas) {
		Bitmap e = cache.getEmptyBlock();
		int bwidth = e.getWidth();
		int bheight = e.getHeight();
		// The tile count is ceiling division. Example: width 100 with 16-pixel tiles gives 6,
		// remainder 4, so 7 tiles. The last tile overhangs the image edge.
		int cwidth = width / bwidth;
		if (width % bwidth != 0) cwidth++;
		int cheight = height / bheight;
		if (height % bheight != 0) cheight++;
		
		for (int bx = 0; bx < cwidth; bx ++) {
			for (int by = 0; by < cheight; by ++) {
				mi.set(m);
				// m is applied after the tile offset, so the tiles follow the on-screen zoom and
				// scroll.
				mi.preTranslate(bx*bwidth, by*bheight);
				canvas.drawBitmap(e, mi, null);							
			}
		}
	}
	
	/**
	 * Determine si la derniere image a sauvegarder a deja ete sauvee.
	 * @return true si l'image n'a pas ete sauvee
	 */
	public boolean isDirty() {
		return is_dirty;
	}
	
	/**
	 * Defini l'etat de l'image : dirty or not (l'image a ete sauvee ou non).
	 * @param b nouvel etat dirty
	 */
	public void dirty(boolean b) {
		if (b) {
			Foxy.getActivity().showValidator();
		} else {
			Foxy.getActivity().hideValidator();
		}
		is_dirty= b;
	}
	
	/**
	 * Applique le clip autour de l'image a un canvas. 
	 * Ceci permet d'empecher le dessin au dela des limites de l'image.
	 * @param canvas canvas to clip
	 */
	public void clip(Canvas canvas) {
		// dst comes from the last computeMatrix call. REPLACE discards any earlier clip.
		canvas.clipRect(dst, Op.REPLACE);
	}
	
	/**
	 * Supprime le clip cree avant sur un canevas et restore tout le canevas
	 * @param canvas canvas a restaurer
	 */
	public void noClip(Canvas canvas) {
		canvas.clipRect(0,0,surface_width, surface_height, Op.REPLACE);
	}

	/**
	 * donne le front canvas
	 * @return front canvas
	 */
	public Canvas getFrontCanvas() {
		return front_canvas;
	}
	

	/**
	 * Action de flip horizontal.
	 */
	public void flipHorizontally() {
		eraseFront();
		copyBackToFront();
		Matrix m = new Matrix();
		// Example for width 200: x=0 goes to -100, then 100, then 200, so each column is mirrored
		// about x=100.
		m.postTranslate(-Image.image.getWidth()/2f, -Image.image.getHeight()/2f);
		m.postScale(-1, 1);
		m.postTranslate(Image.image.getWidth()/2f, Image.image.getHeight()/2f);
		eraseBack();
		back_canvas.drawBitmap(front, m, null);
		// The front is cleared again so the current mode restarts on an empty front.
		eraseFront();
		Modes.modes.getCurrentMode().start();
		DrawView.redrawView();
	}

	/**
	 * Action de flip vertical.
	 */
	public void flipVertically() {
		eraseFront();
		copyBackToFront();
		Matrix m = new Matrix();
		m.postTranslate(-Image.image.getWidth()/2f, -Image.image.getHeight()/2f);
		m.postScale(1, -1);
		m.postTranslate(Image.image.getWidth()/2f, Image.image.getHeight()/2f);
		eraseBack();
		back_canvas.drawBitmap(front, m, null);
		eraseFront();
		Modes.modes.getCurrentMode().start();
		DrawView.redrawView();
	}

	/**
	 * Rotation 90 degres droite. 
	 * L'image est ainsi redimensionnee et le mode courant startee. 
	 * L'image est recentree. Le back est redessine.
	 */
	public void rotateRight() {
		int w = width;
		int h = height;
		
		/* on ne recycle pas back : on au contraire le reutilise en faisant une rotation de son 
		 * contenu. le swap de largeur/hauteur doit se faire avant car ils sont utilises lors des
		 * allocation
		 * 
		 * il faut cependant auparavant recycle le front : back doit etre allocaé pour etre peint
		 */
		width = h;
		height = w;
		
		// The lock is held while back and front are recycled and reallocated, because draw takes
		// the same lock before touching either bitmap. The lock is reentrant, so nested calls here
		// do not block.
		cache.lock();
		Image.image.rotate();
		recycleFront();
		allocateFront();
		
		Matrix m = new Matrix();
		// This moves the old back's centre to the origin, turns it, then moves it to the centre of
		// the new front. The translations read Image.image after rotate(), so its width and height
		// must already be the swapped ones. Example: old 200x100, point (0,0) goes to (-100,-50),
		// then to (50,-100) after the turn, then to (100,0): the top-left corner ends top-right.
		m.postTranslate(-Image.image.getHeight()/2f, -Image.image.getWidth()/2f);
		m.postRotate(90);
		m.postTranslate(Image.image.getWidth()/2f, Image.image.getHeight()/2f);

		front_canvas.drawBitmap(back, m, null);
		recycleBack();
		// allocateBack sizes back from Image.image, not from width/height, and fills it white
		// before the rotated front is copied in.
		allocateBack();
		copyFrontToBack(); // on recopie l'image retournee dans back
		
		Modes.modes.getCurrentMode().start();
		center();
		cache.unlock();
		DrawView.redrawView();
	}
	
	/**
	 * Rotation 90 degres gauche. 
	 * L'image est ainsi redimensionnee et le mode courant startee. 
	 * L'image est recentree. Le back est redessine.
	 */
	public void rotateLeft() {
		int w = width;
		int h = height;
		
		/* on ne recycle pas back : on au contraire le reutilise en faisant une rotation de son 
		 * contenu. le swap de largeur/hauteur doit se faire avant car ils sont utilises lors des
		 * allocation
		 * 
		 * il faut cependant auparavant recycle le front : back doit etre allocaé pour etre peint
		 */
		width = h;
		height = w;
		
		cache.lock();
		Image.image.rotate();
		recycleFront();
		allocateFront();
		
		Matrix m = new Matrix();
		// This is the same as rotateRight with -90. For old 200x100, (0,0) goes to (-100,-50),
		// then (-50,100), then (0,200): the top-left corner ends bottom-left.
		m.postTranslate(-Image.image.getHeight()/2f, -Image.image.getWidth()/2f);
		m.postRotate(-90);
		m.postTranslate(Image.image.getWidth()/2f, Image.image.getHeight()/2f);

		front_canvas.drawBitmap(back, m, null);
		recycleBack();
		allocateBack();
		copyFrontToBack(); // on recopie l'image retournee dans back
		Modes.modes.getCurrentMode().start();
		center();
		cache.unlock();
		DrawView.redrawView();  
	}
	
	/**
	 * Redimensionne l'image et le back en fonction de la zone de cliping. 
	 * Le mode courant est startee. 
	 * L'image est recentree. Le back est redessine.
	 * @param x1 base left x
	 * @param y1 top left y
	 * @param x2 base right x
	 * @param y2 bottom right y
	 */
	public void crop(int x1, int y1, int x2, int y2) {
		// An empty or inverted rectangle leaves everything unchanged.
		if (x1 >= x2 || y1 >= y2) return ;
		lock();

		/* les dimensions doivent etre changees avant car elles sont utilisees lors des
		 * allocation
		 */
		width = x2-x1;
		height = y2-y1;
		// allocateBack reads the size from Image.image, so it must be updated before reallocation.
		// Example: crop (10,20,110,70) gives a 100x50 image.
		Image.image.setSize(width, height);
		recycleFront();
		allocateFront();
		front_canvas.drawBitmap(back,new Rect(x1,y1,x2,y2),new Rect(0,0,width,height),null);
		recycleBack();
		allocateBack();
		copyFrontToBack(); // on recopie l'image recadree dans back
		Modes.modes.getCurrentMode().start();
		center();
		DrawCache.cache.unlock();
		DrawView.redrawView();  
	}
	
	/**
	 * Rotation 180 degres. 
	 * Le mode courant est startee. 
	 * Le front canvas est redessine. 
	 */
	public void rotate180() {
		Matrix m = new Matrix();
		// This works in place: front must be the same size as back. Example for 200x100: (0,0)
		// goes to (-100,-50), then (100,50), then (200,100).
		m.postTranslate(-Image.image.getWidth()/2f, -Image.image.getHeight()/2f);
		m.postRotate(180);
		m.postTranslate(Image.image.getWidth()/2f, Image.image.getHeight()/2f);
		front_canvas.drawBitmap(back, m, null);
		copyFrontToBack(); // on recopie l'image retournee dans back
		Modes.modes.getCurrentMode().start();
		DrawView.redrawView();  
	}
	
	public void paintBack(Bitmap b) {
		back_canvas.drawBitmap(b, 0, 0, null);
	}
	
	public void paintBack(Bitmap b, Matrix m) {
		back_canvas.drawBitmap(b, m, null);
	}
	
	public void paintBack(Bitmap b, Rect src, Rect dst) {
		back_canvas.drawBitmap(b, src, dst, null);
	}
	
	/**
	 * dessine un bitmap sur le canevas de front
	 * @param b bitmap a dessiner
	 * @param left destination left x
	 * @param top destination top y
	 * @param p peinture a utilisee
	 */
	public void paintFront(Bitmap b, int left, int top, Paint p) {
		front_canvas.drawBitmap(b, left, top, p);
	}
	
	/**
	 * peint la couleur de fond du front
	 * @param color couleur
	 */
	public void paintFront(int color) {
		front.eraseColor(color);
	}
	
	/**
	 * dessine un rectangle de bitmap sur le canevas de front
	 * @param b bitmap a dessiner
	 * @param src source rect
	 * @param dst destination rect
	 * @param p peinture a utilisee
	 */
	public void paintFront(Bitmap b, Rect src, Rect dst, Paint p) {
		front_canvas.drawBitmap(b, src, dst, p);
	}
	
	/**
	 * peint une couleur donnee sur un pixel donne
	 * @param color colorr a peindre
	 * @param x pos x
	 * @param y pos y
	 */
	public void paintFront(int color, int x, int y) {
		Paint p = new Paint(0);
		p.setColor(color);
		front_canvas.drawPoint(x, y, p);
	}
	
	/**
	 * Dessine un bitmap sur le front canvas avec une matrice
	 * @param b bitmap a dessiner
	 * @param matrix matrice de transformation
	 */
	public void paintFront(Bitmap b, Matrix matrix) {
		front_canvas.drawBitmap(b, matrix, null);
	}
	
	/**
	 * Remplissage de couleur sur le front
	 * @param color la couleur
	 * @param x x position
	 * @param y y position
	 * @param mode 0 : tout le front, 1 : hors couleur du pixel, 2 : couleur du pixel
	 * @param treshold tolerance sur la couleur du pixel
	 */
	public void fillFront(int color, int x, int y, int mode, int treshold) {
		// Mode 0 ignores x and y. Modes 1 and 2 read the pixel at (x,y), so they require it inside
		// the front. Any other mode draws nothing.
		if (mode == 0) {
			front_canvas.drawColor(color);
		} else if (x < 0 || x >= width || y < 0 || y >= height) {
			return;
		} else if (mode == 1) {
			//replace non selected
			Paint p = new Paint();
			p.setColor(color);
			// AVOID paints only where the front differs from the picked colour by more than the
			// tolerance. TARGET, in mode 2, paints only where it is within the tolerance.
			p.setXfermode(new AvoidXfermode(front.getPixel(x, y), treshold, AvoidXfermode.Mode.AVOID) );
			front_canvas.drawRect(0, 0, width, height, p);
		} else if (mode == 2) {
			//replace selected
			Paint p = new Paint();
			p.setColor(color);
			p.setXfermode(new AvoidXfermode(front.getPixel(x, y), treshold, AvoidXfermode.Mode.TARGET) );
			front_canvas.drawRect(0, 0, width, height, p);		
		}
	}
	
	/**
	 * applique un effet de pixelize sur le front autour d'un pixel donne
	 * @param x x position
	 * @param y y position
	 * @param radius rayon d'effet
	 * @param strength force de l'effet
	 */
	public void pixelizeFront(int x, int y, int radius, int strength) {
		// This samples a radius-by-radius grid spaced strength apart, centred on (x,y). Only
		// samples inside the inscribed circle are used. Example: radius 10, strength 4, x=100
		// gives x0=80, and samples run from 80 to 116.
		int x0 = x - radius * strength / 2;
		int y0 = y - radius * strength / 2;
		
		for (int dx = 0; dx < radius; dx ++) {
			for (int dy = 0; dy < radius; dy ++) {
				if ((dx-radius/2)*(dx-radius/2)+(dy-radius/2)*(dy-radius/2) < radius*radius / 4) {
					if (dx*strength+x0 < 0 || dx*strength+x0 >= width || dy*strength+y0 < 0 || dy*strength+y0 >= height) continue;
					int color = front.getPixel(dx*strength+x0, dy*strength+y0);
					// Each sample fills the strength-aligned block that contains it. Example:
					// sample 86 with strength 4 fills 84..88. SRC replaces alpha as well.
					front_canvas.clipRect(((dx*strength+x0)/strength)*strength+0, ((dy*strength+y0)/strength)*strength+0, 
							((dx*strength+x0)/strength)*strength+strength, ((dy*strength+y0)/strength)*strength+strength, Op.REPLACE);
					front_canvas.drawColor(color,Mode.SRC);
				}
			}
		}
		// Each block clip used REPLACE, so the full-image clip must be restored afterwards.
		front_canvas.clipRect(0,0,width,height, Op.REPLACE);
	}
	
	/**
	 * peint une couleur sur le canevas de travail
	 * @param color couleur
	 */
	public void paintWorking(int color) {
		working_canvas.drawColor(color);
	}
	
	/**
	 * peint une couleur sur le canevas de travail
	 * @param color couleur
	 * @param m the mode
	 */
	public void paintWorking(int color, PorterDuff.Mode m) {
		working_canvas.drawColor(color, m);
	}
	
	/**
	 * peint le canevas de travail
	 */
	public void paintWorking(Bitmap b, Rect src, Rect dst, Paint p) {
		working_canvas.drawBitmap(b, src, dst, p);
	}
	
	/**
	 * peint bitmap sur working
	 */
	public void paintWorking(Bitmap b, Paint p) {
		working_canvas.drawBitmap(b, 0, 0, p);
	}
	
	/**
	 * peint le canevas de travail
	 */
	public void paintWorking2(Bitmap b, Rect src, Rect dst, Paint p) {
		working2_canvas.drawBitmap(b, src, dst, p);
	}
	
	/**
	 * peint une couleur dans working2
	 */
	public void paintWorking2(int color, PorterDuff.Mode m) {
		working2_canvas.drawColor(color, m);
	}
	
	/**
	 * peint working2 dans working
	 */
	public void paintWorking2ToWorking(Paint p) {
		working_canvas.drawBitmap(working2_bitmap, 0, 0, p);
	}
	
	/**
	 * peint une portion de work bitmap par dessus le front bitmap
	 */
	public void paintWorkingToFront(int x, int y, int width, int height, Paint p) {
		// The clip limits the copy to the given sub-rectangle of the 128x128 working bitmap. It is
		// then reset to the whole image.
		front_canvas.clipRect(x, y, x+width, y+height, Op.REPLACE);
		front_canvas.drawBitmap(working_bitmap, x, y, p);
		front_canvas.clipRect(0,0,this.width, this.height, Op.REPLACE);
	}	
	
	/**
	 * peint la working par dessus le front bitmap avec la matrice m
	 */
	public void paintWorkingToFront(Matrix m, Paint p) {
		front_canvas.drawBitmap(working_bitmap, m, p);
	}
	
	/**
	 * efface et peint dans un cercle
	 */
	public void eraseAndPaintWorkingToFront(int x, int y, int size, Paint p) {
		Path path = new Path();
		// The +64 offsets put the circle on the centre of the 128x128 working bitmap drawn at
		// (x,y).
		path.addCircle(x+64, y+64, size, Direction.CCW);
		
		front_canvas.clipPath(path);
		front_canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		front_canvas.drawBitmap(working_bitmap, x, y, p);
		front_canvas.clipRect(0,0,this.width, this.height, Op.REPLACE);
	}
	
	/**
	 * blur le working bitmap
	 */
	public void blurWorking(int radius, int strength) {
		// Each pass halves the size to 64x64 and scales back up, and the filtering blurs the
		// result. strength is the number of passes, and 0 skips this loop.
		for (int x = 0; x < strength; x++) {
			//on genere la version 1/2
			working2_bitmap.eraseColor(0);
			working2_canvas.drawBitmap(working_bitmap,
					new Rect(0,0,128,128),new Rect(0,0,64,64),null);
			//puis on revient a la taille d'origine
			working_bitmap.eraseColor(0);
			working_canvas.drawBitmap(working2_bitmap,
					new Rect(0,0,64,64),new Rect(0,0,128,128),null);
		}

		//on genere une derniere version 1/2
		working2_bitmap.eraseColor(0);
		working2_canvas.drawBitmap(working_bitmap,new Rect(0,0,128,128),
					new Rect(0,0,64,64),null);

		//puis on dessine l'interieur d'un cercle centre en 64 64
		Path p = new Path();
		p.addCircle(64, 64, radius, Direction.CCW);
		// The whole bitmap is cleared before the circle clip, so everything outside the radius
		// ends transparent.
		working_bitmap.eraseColor(0);
		working_canvas.clipPath(p, Op.REPLACE);
		working_canvas.drawBitmap(working2_bitmap,
					new Rect(0,0,64,64),new Rect(0,0,128,128),null);
		
		// The circular clip is dropped so later drawing covers the full working bitmap.
		working_canvas.clipRect(0,0,128,128,Op.REPLACE);
	}
	
	/**
	 * blur le working bitmap *4
	 */
	public void blurWorking4(int radius, int strength) {
		for (int x = 0; x < strength; x++) {
			//on genere la version 1/4
			working2_bitmap.eraseColor(0);
			working2_canvas.drawBitmap(working_bitmap,
					new Rect(0,0,128,128), new Rect(0,0,32,32), null);
			
			//puis on revient a la taille d'origine
			working_bitmap.eraseColor(0);
			working_canvas.drawBitmap(working2_bitmap,
					new Rect(0,0,32,32),new Rect(0,0,128,128), null);
		}
	}
	
	/**
	 * blur le back bitmap
	 */
	public void blurBack(int strength) {
		for (int x = 0; x < strength; x++) {
			//on genere la version 1/4
			front.eraseColor(0);
			front_canvas.drawBitmap(back,
					new Rect(0,0,Image.image.getWidth(),Image.image.getHeight()),
					new Rect(0,0,Image.image.getWidth()/4,Image.image.getHeight()/4),null);

			//puis on revient a la taille d'origine
			back.eraseColor(0);
			back_canvas.drawBitmap(front,
					new Rect(0,0,Image.image.getWidth()/4,Image.image.getHeight()/4),
					new Rect(0,0,Image.image.getWidth(),Image.image.getHeight()),null);
		}
	}
	
	/**
	 * Blur horizontal of working bitmap *4
	 * @param radius unused
	 * @param strength strength
	 */
	public void motionBlurWorking4(int radius, int strength) {
		for (int x = 0; x < strength; x++) {
			//on genere la version 1/4 en largeur
			working2_bitmap.eraseColor(0);
			working2_canvas.drawBitmap(working_bitmap,
					new Rect(0,0,128,128), new Rect(0,0,32,128), null);
			
			//puis on revient a la taille d'origine
			working_bitmap.eraseColor(0);
			working_canvas.drawBitmap(working2_bitmap,
					new Rect(0,0,32,128),new Rect(0,0,128,128), null);
		}
	}
	
	/**
	 * Blur horizontal du back bitmap
	 * @param strength strength
	 */
	public void motionBlurBack(int strength) {
		for (int x = 0; x < strength; x++) {
			//on genere la version 1/4 en largeur
			front.eraseColor(0);
			front_canvas.drawBitmap(back,
					new Rect(0,0,Image.image.getWidth(),Image.image.getHeight()),
					new Rect(0,0,Image.image.getWidth()/4,Image.image.getHeight()),null);

			//puis on revient a la taille d'origine
			back.eraseColor(0);
			back_canvas.drawBitmap(front,
					new Rect(0,0,Image.image.getWidth()/4,Image.image.getHeight()),
					new Rect(0,0,Image.image.getWidth(),Image.image.getHeight()),null);
		}
	}
	
	/**
	 * peint le working bitmap sur le front bitmap avec un mesh
	 * le mesh appliqué sur le work bitmap et on dessine le résultat sur le front bitmap
	 * @param x position x sur le front
	 * @param y position y sur le front
	 * @param meshWidth largeur du mesh
	 * @param meshHeight hauteur du mesh
	 * @param verts les vertex du mesh (x1, y1, x2, y2, ...)
	 * @param colors les couleurs (null = aucune)
	 */
	public void paintWorkingToFrontMesh(int x, int y, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint p) {
		// working2 is a transparent scratch here. drawWorkingMesh clears it to opaque white
		// instead.
		working2_bitmap.eraseColor(0);
		working2_canvas.drawBitmapMesh(working_bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, p);
		front_canvas.drawBitmap(working2_bitmap, x, y, null);
	}
	
	/**
	 * Dessine le checkerboard sur le working bitmap
	 */
	public void paintCheckerBoardOnWorking() {
		working_canvas.drawRect(0,0,128,128,paint_checkerboard);
	}
	
	/**
	 * dessine le working bitmap avec un mesh
	 * le mesh appliqué sur le work bitmap et on dessine le résultat sur le canevas
	 * @param meshWidth largeur du mesh
	 * @param meshHeight hauteur du mesh
	 * @param verts les vertex du mesh (x1, y1, x2, y2, ...)
	 * @param colors les couleurs (null = aucune)
	 */
	public void drawWorkingMesh(Canvas c, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint p) {
		working2_bitmap.eraseColor(Color.WHITE);
		working2_canvas.drawBitmapMesh(working_bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, p);
		c.drawBitmap(working2_bitmap, 0, 0, null);
	}
	
	/**
	 * dessine le working bitmap sans mesh sur le canevas
	 */
	public void drawWorking(Canvas c) {
		c.drawBitmap(working_bitmap, 0, 0, null);
	}
	
	/**
	 * efface le canevas front
	 */
	public void eraseFront() {
		front.eraseColor(0);
	}
	
	/**
	 * eface une partie du front
	 */
	public void eraseFront(int x, int y, int width, int height) {
		front_canvas.clipRect(x, y, x+width, y+height, Op.REPLACE);
		front_canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		front_canvas.clipRect(0,0,this.width, this.height, Op.REPLACE);
	}
	
	/**
	 * efface le canevas back
	 */
	public void eraseBack() {
		// The back is reset to opaque white, not to transparent like the other bitmaps.
		back.eraseColor(Color.WHITE);
	}	
	
	/**
	 * efface le canevas working
	 */
	public void eraseWorking() {
		working_bitmap.eraseColor(0);
	}
	/**
	 * efface le canevas 2
	 */
	public void eraseWorking2() {
		working2_bitmap.eraseColor(0);
	}
	/**
	 * peint le bitmap front dans le canevas back
	 */
	public void copyFrontToBack() {
		back_canvas.drawBitmap(front, 0, 0, null);
	}
	
	/**
	 * peint le bitmap front dans le canevas back
	 */
	public void copyFrontToBack(Paint p) {
		back_canvas.drawBitmap(front, 0, 0, p);
	}
	
	/**
	 * peint le back bitmap dans le front canevas
	 */
	public void copyBackToFront() {
		front_canvas.drawBitmap(back, 0, 0, null);
	}	
	
	/**
	 * peint le back bitmap dans le front canevas
	 */
	public void copyBackToFront(Paint p) {
		front_canvas.drawBitmap(back, 0, 0, p);
	}
	
	/**
	 * peint back dans le front avec a peinture
	 */
	public void copyBackToFront(Paint p, int x, int y) {
		front_canvas.drawBitmap(back, x, y, p);
	}
	
	/**
	 * Copie le back bitmap dans le front canvas avec un mesh
	 * @param meshWidth largeur du mesh
	 * @param meshHeight hauteur du mesh
	 * @param verts les vertex du mesh (x1, y1, x2, y2, ...)
	 * @param colors les couleurs (null = aucune)
	 */
	public void copyBackToFrontMesh(int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint p) {
		front_canvas.drawBitmapMesh(back, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, p);
	}
	
	/**
	 * Copie la sélection du front canvas sur un autre canvas
	 * @param canvas target canvas
	 * @param left left valeur
	 * @param top top valeur
	 * @param width largeur
	 * @param height hauteur
	 */
	public void copyFront(Canvas canvas, int left, int top, int width, int height) {
		int c_left = 0;
		int c_top = 0;
		// Negative origins shift the source and destination by the same amount, so only the part
		// inside the image is copied, at its offset. Example: left=-10, width=50 copies source x
		// 0..40 to destination 10..50.
		if (left < 0) c_left = -left;
		if (top < 0) c_top = -top;
		// Example: image width 100, left=80, width=50 gives width 20, so source 80..100 goes to
		// destination 0..20.
		if (left + width > Image.image.getWidth()) width = Image.image.getWidth() - left;
		if (top + height > Image.image.getHeight()) height = Image.image.getHeight() - top;
		
		canvas.drawBitmap(front, 
				new Rect(c_left+left, c_top+top, left+width, top+height), //source
				new Rect(c_left, c_top, width, height), //destination
				null);
	}
	
	/**
	 * Copie la sélection du front canvas sur le working canvas
	 * @param left left valeur
	 * @param top top valeur
	 * @param width largeur
	 * @param height hauteur
	 */
	public void copyFrontToWorking(int left, int top, int width, int height) {
		int c_left = 0;
		int c_top = 0;
		if (left < 0) c_left = -left;
		if (top < 0) c_top = -top;
		if (left + width > Image.image.getWidth()) width = Image.image.getWidth() - left;
		if (top + height > Image.image.getHeight()) height = Image.image.getHeight() - top;
		
		working_canvas.drawBitmap(front, 
				new Rect(c_left+left, c_top+top, left+width, top+height), //source
				new Rect(c_left, c_top, width, height), //destination
				null);
	}
	
	/**
	 * Copie la sélection du back canvas sur le working canvas
	 * @param left left valeur
	 * @param top top valeur
	 * @param width largeur
	 * @param height hauteur
	 */
	public void copyBackToWorking(int left, int top, int width, int height) {
		int c_left = 0;
		int c_top = 0;
		if (left < 0) c_left = -left;
		if (top < 0) c_top = -top;
		if (left + width > Image.image.getWidth()) width = Image.image.getWidth() - left;
		if (top + height > Image.image.getHeight()) height = Image.image.getHeight() - top;
		
		working_canvas.drawBitmap(back, 
				new Rect(c_left+left, c_top+top, left+width, top+height), //source
				new Rect(c_left, c_top, width, height), //destination
				null);
	}
	
	/**
	 * trace un rectangle sur le front canvas
	 */
	public void drawRectFront(int left, int top, int right, int bottom, Paint p) {
		front_canvas.drawRect(left, top, right, bottom, p);
	}
	
	/**
	 * trace le back bitmap
	 */
	public void copyBack(Canvas canvas, Matrix m) {
		canvas.drawBitmap(back, m, null);
	}
	
	/**
	 * Undo of front
	 * @param left left valeur
	 * @param top top valeur
	 * @param width largeur
	 * @param height hauteur
	 * @param p peinture appliquee au working2 bitmap
	 */
	public void undoFront(int left, int top, int width, int height, Paint p) {
		// The working bitmap gets the back region, then working2 is composited over it with p,
		// then the result is placed at (left,top). width and height must fit in 128.
		working_bitmap.eraseColor(0);
		working_canvas.drawBitmap(back, 
				new Rect(left,top,left+width,top+height),
				new Rect(0,0,width,height),
				null);
		working_canvas.drawBitmap(working2_bitmap, 0, 0, p);
		front_canvas.drawBitmap(working_bitmap, left, top, null);
	}
	
}
