package com.nortator.tvmgr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers that mostly return a new bitmap and leave their input as it is. Only scaleBitmapRecycle,
 * and decodeResourceScaled through it, recycle a bitmap the caller passed in. reflectFrame
 * recycles only the bitmaps it creates itself.
 */
public class BitmapUtils {

	// merge modes for mergeBitmaps
	public static final int MERGE_VERTICAL = 0;
	public static final int MERGE_VERTICAL_INVERTED = 1;
	public static final int MERGE_HORIZONTAL = 2;
	public static final int MERGE_HORIZONTAL_INVERTED = 3;

	// corner positions for overlayAtPosition
	public static final int CORNER_TOP_LEFT = 4;
	/**
	 * overlayAtPosition compares side against these values only. Any other value draws no overlay.
	 */
	public static final int CORNER_BOTTOM_LEFT = 5;
	public static final int CORNER_TOP_RIGHT = 6;
	public static final int CORNER_BOTTOM_RIGHT = 7;

	// halves for splitVerticalHalf / splitHorizontalHalf
	public static final int HALF_TOP = 1;
	public static final int HALF_BOTTOM = 2;
	public static final int HALF_LEFT = 4;
	public static final int HALF_RIGHT = 8;

	// decode a downsampled bitmap from a file
	public  Bitmap loadSampledBitmap(String path) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    
	    // set inSampleSize variable in proportion to the picture size to get a suitably sized image
	    options.inSampleSize = 10; 
	    // This decode only measures the image. The thresholds below compare the size after 1/10
	    // sampling, not the file's own size: a 3000x2000 file measures roughly 300x200. A file
	    // that cannot be decoded gives null here.
	    final Bitmap tempBitmap = BitmapFactory.decodeFile(path, options);
	    
	    if(tempBitmap == null) 
	    {
	    	return null;
	    }
	    else if (tempBitmap.getHeight() <= 150 || tempBitmap.getWidth() <= 100)
	    {	    		
	    	// Each branch fires when either height or width is at or below its limit, so a long
	    	// thin image is placed by its short side. Images this small after sampling are decoded
	    	// again without subsampling.
	    	options.inSampleSize = 1; // same as 0 or 1
			return BitmapFactory.decodeFile(path, options);
	    }
	    else if (tempBitmap.getHeight() <= 300 || tempBitmap.getWidth() <= 200)
	    {
	    	// Each further band of 150 rows or 100 columns adds 10 to the sample size, up to 60.
	    	options.inSampleSize = 10;
			return BitmapFactory.decodeFile(path, options);
	    }	    
	    else if (tempBitmap.getHeight() <= 450 || tempBitmap.getWidth() <= 300)
	    {
	    	options.inSampleSize = 20;
			return BitmapFactory.decodeFile(path, options);
	    }
	    else if (tempBitmap.getHeight() <= 600 || tempBitmap.getWidth() <= 400)
	    {
	    	options.inSampleSize = 30;
			return BitmapFactory.decodeFile(path, options);
	    }
	    else if (tempBitmap.getHeight() <= 750 || tempBitmap.getWidth() <= 500)
	    {
	    	options.inSampleSize = 40;
			return BitmapFactory.decodeFile(path, options);
	    }
	    else if (tempBitmap.getHeight() <= 900 || tempBitmap.getWidth() <= 600)
	    {
	    	options.inSampleSize = 50;
			return BitmapFactory.decodeFile(path, options);
	    }
	    else
	    {
	    	options.inSampleSize = 60;
			return BitmapFactory.decodeFile(path, options);
	    }
	}

	// decode a downsampled bitmap from a file and rescale it to its own size
	public  Bitmap decodeFileScaled(String fullFilename){
	    Bitmap bitmap = loadSampledBitmap(fullFilename);
	    
	    if(bitmap != null) {
	    	int width = bitmap.getWidth();
	    	int height = bitmap.getHeight();
	    	// The target size equals the current size, so both scale factors are 1.0.
	    	bitmap = scaleBitmap(bitmap,width, height);
	    }
	    
	    return bitmap;
	}
	

	public  Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newheight){
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    
	    // calculate the scale
	    float scaleWidth = ((float) newWidth) / width;
	    // Example: 200x100 to 100x100 gives factors 0.5 and 1.0, so the aspect ratio is not kept.
	    float scaleHeight = ((float) newheight) / height;
	    
	    // create matrix for the manipulation
	    Matrix matrix = new Matrix();
	    
	    // resize the bitmap
	    matrix.postScale(scaleWidth, scaleHeight);
	    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	    
	    return resizedBitmap;
	}

	
	/**
	 * Decodes an image resource and scales it
	 * @param context The context whose resources contain the image data
	 * @param id The resource id of the image data
	 * @param dstWidth The width of the destination
	 * @param dstHeight The height of the destination
	 * @return A scaled copy of the original bitmap
	 */
	public static  Bitmap decodeResourceScaled(Context context, int id, int dstWidth, int dstHeight) {
		Bitmap unscaledBitmap = BitmapFactory.decodeResource(context.getResources(), id);
		// The decoded bitmap is recycled inside, so only the scaled copy survives. decodeResource
		// gives null for an id that is not a decodable image.
		Bitmap scaledBitmap = scaleBitmapRecycle(unscaledBitmap, dstWidth, dstHeight);
		return scaledBitmap;
	}

	/**
	 * Scales a bitmap and recycles the original
	 * @param bitmap The original, unscaled bitmap
	 * @param dstWidth The target width
	 * @param dstHeight The target height
	 * @return The scaled bitmap
	 */
	public static  Bitmap scaleBitmapRecycle(Bitmap bitmap, int dstWidth, int dstHeight) {
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
		// After this the caller must not draw or read bitmap.
		bitmap.recycle();
		return scaledBitmap;
	}

	/**
	 * Scales a bitmap by a float factor
	 * @param bitmap The original, unscaled bitmap
	 * @param xScale The scale for width 
	 * @param yScale The scale for height 
	 * @return The scaled bitmap
	 */
	public static  Bitmap scaleBitmapByFactors(Bitmap bitmap, float xScale, float yScale){
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    Matrix matrix = new Matrix();
	    matrix.setScale(xScale, yScale);
	    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	    return resizedBitmap;
	}
	
	/**
	 * Scales a bitmap. The original is NOT recycled!
	 * @param bitmap The original, unscaled bitmap
	 * @param dstWidth The target width
	 * @param dstHeight The target height
	 * @return The scaled bitmap
	 */
	public static  Bitmap scaleBitmapNoRecycle(Bitmap bitmap, int dstWidth, int dstHeight) {
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
		return scaledBitmap;
	}

	// convert from bitmap to drawable
	public static Drawable bitmapToDrawable(Bitmap bitmap){
	    Drawable drawable = new BitmapDrawable(bitmap);
	    return drawable ;
	}

	// convert from drawable to bitmap
	public static Bitmap drawableToBitmap(Drawable drawable){
	    // Only a BitmapDrawable works here; any other Drawable throws ClassCastException.
	    BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
	    return bitmapDrawable.getBitmap();
	}

	// convert from bitmap to byte array
	public static byte[] bitmapToPngBytes(Bitmap bitmap){
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // PNG is lossless, so the quality value of 100 has no effect.
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    byte[] bytes = baos.toByteArray();
	    return bytes;
	}
	
	// convert from byte array to bitmap
	public static Bitmap bytesToBitmap(byte[] imgBytes){
	    Bitmap bitmap = null;
	    // An empty array returns null without decoding, and a null array throws
	    // NullPointerException. Bytes that are not an image also give null.
	    if(imgBytes.length != 0){
	    	bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
	    }
		return bitmap;
	}

	/**
	 * Creates a new bitmap from the original image with rounded corners
	 * @param src The original, unchanged bitmap
	 * @param radius The desired value of rounded corners in px
	 * @return The new bitmap with applied rounded corners
	 */
	public static  Bitmap toRoundedCorners(Bitmap src, int radius) {
		int w = src.getWidth();
		int h = src.getHeight();
		
		// ARGB_8888 is needed so the cut-off corners can be transparent.
		Bitmap rbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		Canvas canvas = new Canvas(rbmp);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// prevent aliasing
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		final Rect rect = new Rect(0, 0, w, h);
		final RectF rectF = new RectF(rect);
		canvas.drawRoundRect(rectF, (float) radius, (float) radius, paint);

		// SRC_IN keeps src only where the rounded rect was drawn and takes its color from src, so
		// the 0xff424242 paint color never shows. The corners stay transparent from the
		// drawARGB(0, 0, 0, 0) clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return rbmp;
	}

	/**
	 * Combines 2 separate bitmaps into one
	 * @param context
	 * @param idLeftBitmap The bitmap that should stay on the left side
	 * @param idRightBitmap The bitmap that should stay on the right side
	 * @return Returns a Drawable containing the 2 bitmaps
	 */
	public static  Drawable combineResourceBitmaps(Context context, int idLeftBitmap, int idRightBitmap) {
		// decode bitmaps
		Bitmap leftBitmap = BitmapFactory.decodeResource(	context.getResources(), idLeftBitmap);
		Bitmap rightBitmap = BitmapFactory.decodeResource( context.getResources(), idRightBitmap);

		int w1 = leftBitmap.getWidth();
		int h1 = leftBitmap.getHeight();

		// The output has the left bitmap's size only. The right bitmap is drawn right-aligned over
		// it: left 100 wide and right 40 wide puts it at x = 60. Anything taller than the left
		// bitmap is clipped.
		Bitmap combinedBitmap = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		Canvas comboImage = new Canvas(combinedBitmap);
		
		comboImage.drawBitmap(leftBitmap, 0, 0f, paint);
		comboImage.drawBitmap(rightBitmap, w1 - rightBitmap.getWidth(), 0f, paint);
		
		Drawable drawable = bitmapToDrawable(combinedBitmap);
		return drawable;
	}

	/**
	 * Reflection - the original is on top and the mirrored lower half is added below it
	 * @param originalBitmap
	 * @return A bitmap containing the original bitmap and the reflection
	 */
	public static  Bitmap addReflection(Bitmap originalBitmap) {
		int w = originalBitmap.getWidth();
		int h = originalBitmap.getHeight();

		int bufferSize = 4; // Space between original and reflection
		// Example: h = 101 gives reflectBlockHeight 50 and a result 155 pixels high. Rows 0 to 100
		// hold the original, 101 to 104 the transparent gap, and 105 to 154 the reflection. For an
		// odd h the bottom source row is not mirrored.
		int reflectBlockHeight = h / 2;

		// create a new bitmap which will contain the original bitmap and the reflection underneath
		Bitmap bitmapWithReflection = Bitmap.createBitmap(w, h + reflectBlockHeight + bufferSize,
				Bitmap.Config.ARGB_8888);

		// flip vertically
		Matrix rotateM = new Matrix();
		rotateM.setScale(1, -1);

		// mirrored copy of the lower half of the original
		Bitmap reflection = Bitmap.createBitmap(originalBitmap, 0, h / 2, w, h / 2, rotateM, true);

		// initialize a canvas with the size of the original bitmap
		Canvas comboImage = new Canvas(bitmapWithReflection);
		Paint paint = new Paint();

		// draw in the canvas: first the original bitmap then the reflection
		comboImage.drawBitmap(originalBitmap, 0, 0f, paint);
		comboImage.drawBitmap(reflection, 0, h + bufferSize, paint);

		// create a linear gradient from semi-transparent white to fully transparent white
		int topColor = 0x70ffffff;
		int bottomColor = 0x00ffffff;

		LinearGradient shader = new LinearGradient(0, h + bufferSize, 0,
				h + bufferSize + reflectBlockHeight, topColor, bottomColor,
				Shader.TileMode.MIRROR);

		paint.setShader(shader);

		// fade the reflection by masking it with the gradient's alpha
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		// The rect covers only the reflection band, so the original keeps full alpha. DST_IN keeps
		// the reflection's color and scales its alpha by the gradient, from 0x70 (112 of 255) at
		// the top down to 0.
		comboImage.drawRect(0, h + bufferSize, w, h + reflectBlockHeight + bufferSize, paint);

		return bitmapWithReflection;
	}
	
	/**
	 * Creates the reflection of the lower half of a bitmap. Does NOT include the original!
	 * @param originalBitmap The bitmap which will be mirrored
	 * @return The mirrored copy of the original
	 */
	public static  Bitmap createReflectionOnly(Bitmap originalBitmap) {
		int w = originalBitmap.getWidth();
		int h = originalBitmap.getHeight();
		
		// h must be at least 2. An h / 2 of 0 makes createBitmap throw IllegalArgumentException,
		// and the same holds in addReflection.
		Bitmap bitmapReflection = Bitmap.createBitmap(w, h / 2, Bitmap.Config.ARGB_8888);

		// create a mirror bitmap
		Matrix rotateM = new Matrix();
		rotateM.setScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(originalBitmap, 0, h / 2, w, h / 2, rotateM, true);

		// initialize a canvas with the size of the reflection
		Canvas comboImage = new Canvas(bitmapReflection);
		Paint paint = new Paint();
		// draw the mirrored bitmap on the canvas 
		comboImage.drawBitmap(reflection, 0, 0f, paint);

		// create a linear gradient from semi-transparent white to fully transparent white
		int topColor = 0x70ffffff;
		int bottomColor = 0x00ffffff;

		LinearGradient shader = new LinearGradient(0, 0, 0, h / 2, topColor, bottomColor, Shader.TileMode.MIRROR);

		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		// draw a rectangle using the paint with left upper corner at (0,0) and right lower corner at (w,h/2)
		comboImage.drawRect(0, 0, w, h / 2, paint);

		return bitmapReflection;
	}	
	
	/**
	 * Grayscale methods
	 * @param inputBitmap The original bitmap
	 * @return The grayscaled version of the original input
	 */
	public static  Bitmap toGrayscale(Bitmap inputBitmap) {
		Bitmap resultBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(resultBitmap);
		Paint paint = new Paint();
		
		final ColorMatrix colorMatrix = new ColorMatrix();
		// Saturation 0 turns each pixel gray. Alpha passes through into the ARGB_8888 result.
		colorMatrix.setSaturation(0);
	
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(f);

		c.drawBitmap(inputBitmap, 0, 0, paint);
		
		return resultBitmap;
	}

	
	
	/***** Savers *******************************************************/
	/**
	 * Saves a bitmap at the desired path
	 * @param bmp The bitmap which should be saved
	 * @param fp The desired path
	 * @param format The format of the desired image
	 * @return always false
	 */
	public static boolean saveBitmap(Bitmap bmp, String fp,	Bitmap.CompressFormat format) {
		File file = new File(fp);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// flush runs only when compress reports success. Exceptions are printed, not passed
			// on.
			if (bmp.compress(format, 100, fos)) {
				fos.flush();
			}
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Drawing a bitmap over a bitmap
	 * @param baseBmp The bitmap that will be the base
	 * @param smallBmp The bitmap object which will be drawn over the base
	 * @param side 		int constant		e.g. CORNER_TOP_LEFT		Integer constants defined in the class
	 * @param margin 								pixel value for distance from the image borders
	 * @return The newly created bitmap and image/ drawing on canvas
	 */
	public static  Bitmap overlayAtPosition(Bitmap baseBmp, Bitmap smallBmp, int side, int margin) {
		int baseWidth = baseBmp.getWidth();
		int baseHeight = baseBmp.getHeight();
		
		Bitmap composedBmp = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(composedBmp);
		// The base is drawn first so smallBmp lands on top. An unknown side returns just this
		// copy.
		canvas.drawBitmap(baseBmp, 0, 0, null);
		
		if (side == CORNER_TOP_LEFT) {
			canvas.drawBitmap(smallBmp, margin, margin, null); // distance from top: margin
		}
		else if (side == CORNER_BOTTOM_LEFT) {
			int left = margin;
			// Example: base 200x100, small 50x40, margin 10 gives top 50. Offsets go negative when
			// smallBmp plus margin is larger than the base, and the canvas clips the overhang.
			int top = baseHeight - smallBmp.getHeight() - margin;
			canvas.drawBitmap(smallBmp, left, top, null);
		}
		else if (side == CORNER_TOP_RIGHT) {  
			// Same example: left = 200 - 50 - 10 = 140.
			int left = baseWidth - smallBmp.getWidth() - margin;
			int top = margin;
			canvas.drawBitmap(smallBmp, left, top, null);
		}
		else if (side == CORNER_BOTTOM_RIGHT) {
			int left = baseWidth - smallBmp.getWidth() - margin;
			int top = baseHeight - smallBmp.getHeight() - margin;
			canvas.drawBitmap(smallBmp, left, top, null);
		}
		
		return composedBmp;
	}
	 
	/**
	 * Two or more bitmaps will be merged (stitched vertical/ horizontal)
	 * @param mode 				Defines how to attach the single bitmaps together, one of the MERGE_ constants.
	 * @param bitmaps Two or more bitmaps
	 * @return The merged bitmap, or null if fewer than 2 bitmaps are given
	 */
	public static  Bitmap mergeBitmaps(int mode, Bitmap...bitmaps) {
		Bitmap combinedBitmap;
		
		int arraySize = bitmaps.length;
	
		// at least two bitmaps are needed
		if (arraySize < 2) { 
			combinedBitmap = null;
		}
		else {
			Bitmap bmp1, bmp2;
			bmp1 = bitmaps[0];
	
			// add the other bitmaps to the first one
			for (int i = 1; i < arraySize; i++)
			{
				bmp2 = bitmaps[i];
	
				// The running result is always passed as bmp1. So with MERGE_VERTICAL and
				// MERGE_HORIZONTAL, later bitmaps land before earlier ones: A, B, C gives C on top
				// or left, then B, then A. The inverted modes keep A, B, C in order. A null entry
				// after the first is skipped. A null first entry or an unknown mode makes this
				// step, every later one and the result null. Intermediate results are not
				// recycled.
				combinedBitmap = mergeTwoBitmaps(bmp1, bmp2, mode);
	
				bmp1 = combinedBitmap;
			}
	
			combinedBitmap = bmp1;
		}
	
		return combinedBitmap;
	}
	
	/**
	 * Merging 2 bitmaps either vertically or horizontally
	 * @param bmp1 	The bitmap that is placed first for the inverted modes, second otherwise
	 * @param bmp2 	The bitmap that is placed second for the inverted modes, first otherwise
	 * @param mode
	 * @return The combined bitmap of both original bitmaps
	 */
	private static Bitmap mergeTwoBitmaps(Bitmap bmp1, Bitmap bmp2, int mode) {
		
		Bitmap combinedBitmap = null;

		// A null bmp2 returns bmp1 itself, and a null bmp1 returns null whatever bmp2 is.
		if (bmp1 == null || bmp2 == null) {
			if (bmp1 != null) {
				combinedBitmap = bmp1;
			}
		}
		else  {
			
			int w1 = bmp1.getWidth();
			int h1 = bmp1.getHeight();
			int w2 = bmp2.getWidth();
			int h2 = bmp2.getHeight();
			
			if (mode == MERGE_VERTICAL) {
				
				// The narrower bitmap leaves a transparent strip on the right.
				int w = w2 <= w1 ? w1 : w2; // choose the larger one		
				int h =  h1 + h2;
				 
				combinedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				
				Canvas comboImage = new Canvas(combinedBitmap);
				// bmp2 on top, bmp1 below it
				comboImage.drawBitmap(bmp2, 0, 0, null);
				comboImage.drawBitmap(bmp1, 0, h2, null);
			}
			else if (mode == MERGE_VERTICAL_INVERTED) {
				
				int w = w1 <= w2 ? w2 : w1; // choose the larger one		
				int h =  h1 + h2;
				 
				combinedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				
				Canvas comboImage = new Canvas(combinedBitmap);
				// bmp1 on top, bmp2 below it
				comboImage.drawBitmap(bmp1, 0, 0, null);
				comboImage.drawBitmap(bmp2, 0, h1, null);
			}else if (mode == MERGE_HORIZONTAL) {
				
				int w = w1 + w2;
				// The shorter bitmap leaves a transparent strip along the bottom.
				int h =  h2 > h1 ? h2 : h1; // choose the larger one
				
				combinedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				
				Canvas comboImage = new Canvas(combinedBitmap);
				// bmp2 on the left, bmp1 on the right
				comboImage.drawBitmap(bmp2, 0, 0, null);
				comboImage.drawBitmap(bmp1, w2, 0, null);
			}
			else if (mode == MERGE_HORIZONTAL_INVERTED) {
				
				int w = w2 + w1;
				int h =  h1 > h2 ? h1 : h2; // choose the larger one
				
				combinedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				
				Canvas comboImage = new Canvas(combinedBitmap);
				// bmp1 on the left, bmp2 on the right
				comboImage.drawBitmap(bmp1, 0, 0, null);
				comboImage.drawBitmap(bmp2, w1, 0, null);
			}
		}
		
		return combinedBitmap;
	}	
	
	/**
	 * Rotating an image using a Matrix
	 * @param source A valid bitmap
	 * @param angle The desired rotation angle in degrees i.e. 90
	 * @return The new rotated bitmap object derived from the source
	 */
	public static  Bitmap rotateBitmap(Bitmap source, float angle) {
	      Matrix matrix = new Matrix();
	      matrix.postRotate(angle);
	      // createBitmap sizes the result to the rotated bounding box. 90 degrees on 200x100 gives
	      // 100x200, and 45 degrees gives a bitmap larger than either side.
	      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	
	/**
	 * Fitting an image proportional into a rectangular area (plug in a frame) by cutting the parts that are outside of the frame area
	 * @param src The image object
	 * @param dstWidth The desired width
	 * @param dstHeight The desired height
	 * @return The result will have the size of the second param, but its content is cut around the image center
	 */
	public static  Bitmap centerCrop(Bitmap src, int dstWidth, int dstHeight) {

	    int w = src.getWidth();
	    int h = src.getHeight();
	    
	    // calculates the scale factor for cropping an image
	    float scale = Math.max((float) dstWidth / w, (float) dstHeight / h); 
	    
	    Matrix m = new Matrix();
	    m.postScale(scale, scale);
	    
	    // scale the original bitmap based on calculated factor
	    src = Bitmap.createBitmap(src, 0, 0, w, h, m, true); 
	    
	    // find the uncut / visible area in order to crop the extra pixels
	    w = src.getWidth(); 
	    h = src.getHeight();

	    // Example: 400x300 to 200x200 uses scale max(0.5, 0.667), giving about 267x200, then x =
	    // 33 and y = 0. Taking the max makes both scaled sides at least the target.
	    int x = Math.max((w - dstWidth) / 2, 0);
	    int y = Math.max((h - dstHeight) / 2, 0);

	    return Bitmap.createBitmap(src, x, y, dstWidth, dstHeight);
	}
	
	
	public static  Bitmap scaleToWidth(Bitmap bitmap, int newWidth) {
		// Unlike the other scalers, a null input returns null.
		if (bitmap == null)
			return null;
		
	    int width = bitmap.getWidth();
	    // Example: 400x300 with newWidth 200 gives 200x150.
	    int height = bitmap.getHeight();
	    
	    // calculate the scale
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = scaleWidth; // keep the ratio
	    
	    // create matrix for the manipulation
	    Matrix matrix = new Matrix();
	    
	    // resize the bitmap
	    matrix.postScale(scaleWidth, scaleHeight);
	    
	    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
	
	
	/***
	 * Scale a given bitmap by a factor (float)
	 * @param bitmap
	 * @param factor
	 * @return A new bitmap scaled by a given factor
	 */
	public static  Bitmap scaleBitmapByFactor(Bitmap bitmap, float factor)	{
	    Matrix matrix = new Matrix();
	    // Example: factor 0.5 on 200x100 gives 100x50.
	    matrix.postScale(factor, factor);
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);		
	}

	/**
	 * Scaling an Image to a new size
	 * @param baseBitmap Bitmap based on the original
	 * @param newWidth
	 * @param newHeight
	 * @return The scaled copy of the original bitmap
	 */
	public static  Bitmap scaleBitmapToSize(Bitmap baseBitmap, int newWidth, int newHeight) {
	    int width = baseBitmap.getWidth();
	    int height = baseBitmap.getHeight();
	    
	    // calculate the scale
	    float scaleWidth  = ((float) newWidth) / width;  
	    float scaleHeight = ((float) newHeight) / height;
	    
	    // create matrix for the manipulation
	    Matrix matrix = new Matrix();
	    
	    // resize the bit map 
	    matrix.postScale(scaleWidth, scaleHeight);
	    
	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(baseBitmap, 0, 0,  width, height, matrix, true); 
	    		
	    return resizedBitmap;
	}
	


	/***********************************************************************************************************************************
	 * Matrices
	 *************************************************************************************************************************************/
	
	/**
	 * Mirrors a bitmap horizontal/ vertical
	 * @param baseBitmap A valid bitmap
	 * @param mirrorType 0 for horizontal, 1 for vertical mirroring; any other value returns the original
	 * @return A new bitmap which is a derivate of the original realized by applying horizontal/ vertical mirroring
	 */
	public static  Bitmap mirrorBitmap(Bitmap baseBitmap, int mirrorType) {
		Bitmap resultBitmap = baseBitmap;
		
		Matrix matrix = null;
		float[] matrixValues = null;
	
		switch(mirrorType) {
		
			case 0:	{
				// scaleX of -1 flips left to right.
				matrixValues = new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 };
				break;
			}
			case 1: {
				// scaleY of -1 flips top to bottom.
				matrixValues = new float[] { 1, 0, 0, 0, -1, 0, 0, 0, 1 };
				break;
			}
			default:
				break;
		}
		
		// For any other mirrorType the same instance is returned, not a copy. Recycling the result
		// then recycles the input.
		if (matrixValues != null) {
			matrix = new Matrix();
			matrix.setValues(matrixValues);
			resultBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), matrix, true);
		}
		
		return resultBitmap;
	}
	
	
	/**
	 * Blending two Bitmaps into one:
	 * 	equal effect of two images:	0.5  	=> each pixel: = 0.5 * r1 + 0.5 * r2
	 */
	public static  Bitmap blendBitmaps(Bitmap bmp1, Bitmap bmp2) {
		
		// start time, unused
		System.currentTimeMillis();
		
		// both bitmaps may have different dimensions/ sizes
		int srcWidth1 = bmp1.getWidth();
		int srcHeight1 = bmp1.getHeight();
	
		Bitmap dstBmp = Bitmap.createBitmap(srcWidth1, srcHeight1, Bitmap.Config.RGB_565);

		// scale bmp2 to bmp1 size
		int srcWidth2 = bmp2.getWidth();
		int srcHeight2 = bmp2.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(srcWidth1 * 1.0f / srcWidth2, srcHeight1 * 1.0f / srcHeight2);

		// bmp2 is resampled to bmp1's size first, so one index pos addresses the same spot in both
		// arrays. Example per channel: 200 and 100 average to 150.
		bmp2 = Bitmap.createBitmap(bmp2, 0, 0, srcWidth2, srcHeight2, matrix, true);
		
		int[] pixels1 = new int[srcWidth1*srcHeight1];
		int[] pixels2 = new int[srcWidth1*srcHeight1];
		
		bmp1.getPixels(pixels1, 0, srcWidth1, 0, 0, srcWidth1, srcHeight1); 
		bmp2.getPixels(pixels2, 0, srcWidth1, 0, 0, srcWidth1, srcHeight1); 
		
		float factor = 0.5f;
		for(int y=0; y<srcHeight1; y++){
			for(int x=0; x<srcWidth1; x++){	
				
				int pos = x + y * srcWidth1;
				int pixel1 = pixels1[pos];
				int pixel2 = pixels2[pos];
				
				int tmp1 = pixel1;
				int tmp2 = pixel2;
				
				int r1 = Color.red(tmp1);
				int g1 = Color.green(tmp1);
				int b1 = Color.blue(tmp1);
				int a1 = Color.alpha(tmp1);
				
				int r2 = Color.red(tmp2);
				int g2 = Color.green(tmp2);
				int b2 = Color.blue(tmp2);
				int a2 = Color.alpha(tmp2);
				
				r1 = (int) (factor * r1 + factor * r2);
				g1 = (int) (factor * g1 + factor * g2);
				b1 = (int) (factor * b1 + factor * b2);	
				a1 = (int) (factor * a1 + factor * a2);
				
				// clamp to 0.255 range
				r1 = Math.min(255, Math.max(0, r1));
				g1 = Math.min(255, Math.max(0, g1));
				b1 = Math.min(255, Math.max(0, b1));
				a1 = Math.min(255, Math.max(0, a1));
				
				int pixel = Color.argb(a1, r1, g1, b1);
				// The result goes back into pixels1, which is a copy; bmp1 is not changed.
				pixels1[pos] = pixel;

			}
    	}
		
		dstBmp.setPixels(pixels1, 0, srcWidth1, 0, 0, srcWidth1, srcHeight1);  
		
		// end time, unused
		System.currentTimeMillis();
		
		return dstBmp;
	}
	
	
	/**
	 * Embossing Bitmap
	 */
	public static  Bitmap embossBitmap (Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap bmpEmboss = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		
		int v2;
		int mBias = 127;
		
		int[] pix = new int[width * height];
		src.getPixels(pix, 0, width, 0, 0, width, height);
		// The loops skip the one-pixel border, which keeps the source colors from getPixels.
		for(int y=1; y<height-1; y++){
			for(int x=1; x<width-1; x++){
				int pos = x + y * width;
				int pixel = pix[pos];
				
				int r = Color.red(pixel);
				int g = Color.green(pixel);
				int b = Color.blue(pixel);
				
				// difference to the right neighbour
				v2 = pix[pos+1];
				
				// pix[pos+1] still holds the source value, because x grows and only pix[pos] has
				// been overwritten so far. Example: red 100 with a right neighbour of 150 gives
				// 150 - 100 + 127 = 177. Flat areas become mid gray 127.
				r = Color.red(v2) - r + mBias;
				g = Color.green(v2) - g + mBias;
				b = Color.blue(v2) - b + mBias;
				
				r = Math.min(255, Math.max(0, r));
				g = Math.min(255, Math.max(0, g));
				b = Math.min(255, Math.max(0, b));
				
				int a = 255;
				pixel = Color.argb(a, r, g, b);
				
				pix[pos] = pixel;
			}
		}

		bmpEmboss.setPixels(pix, 0, width, 0, 0, width, height);
		return bmpEmboss;
	}
	

	/**
	 * Blending two images: where bmp2 is nearly black, bmp1 is kept unchanged,
	 * elsewhere bmp1 contributes 30% and bmp2 70%
	 * @param bmp1
	 * @param bmp2
	 * @return
	 */
	public static  Bitmap blendWithAlphaMask (Bitmap bmp1, Bitmap bmp2) {

		int srcWidth1 = bmp1.getWidth();
		int srcHeight1 = bmp1.getHeight();
		
		// The output takes bmp1's size. RGB_565 has no alpha channel, so the blended alpha is not
		// stored.
		Bitmap dstBmp = Bitmap.createBitmap(srcWidth1, srcHeight1, Bitmap.Config.RGB_565);
		
		int srcWidth2 = bmp2.getWidth();
		int srcHeight2 = bmp2.getHeight();

		// bmp2 is stretched to bmp1's size, so getPixel(x, y) stays in bounds for both.
		Matrix matrix = new Matrix();
		matrix.postScale(srcWidth1 * 1.0f / srcWidth2, srcHeight1 * 1.0f / srcHeight2);

		// scale bmp2
		bmp2 = Bitmap.createBitmap(bmp2, 0, 0, srcWidth2, srcHeight2, matrix, true);

		int dstWidth = srcWidth1;
		int dstHeight = srcHeight1;
		
		int pixel1;
		int pixel2;
		
		for(int x=0; x<dstWidth; x++){	
			for(int y=0; y<dstHeight; y++){	
				
				pixel1 = bmp1.getPixel(x,y);
				pixel2 = bmp2.getPixel(x,y);

				int r1 = Color.red(pixel1);
				int g1 = Color.green(pixel1);
				int b1 = Color.blue(pixel1);
				int a1 = Color.alpha(pixel1);
				
				int r2 = Color.red(pixel2);
				int g2 = Color.green(pixel2);
				int b2 = Color.blue(pixel2);
				int a2 = Color.alpha(pixel2);
				
				float factor1;
				
				// A bmp2 pixel with all three channels under 20 leaves bmp1 unchanged (factor1 =
				// 1, factor2 = 0). Otherwise red 100 in bmp1 and 200 in bmp2 gives 0.3 * 100 + 0.7
				// * 200 = 170.
				if (r2 < 20 && g2 < 20 && b2 < 20)
					factor1 = 1;
				else 
					factor1 = 0.3f;

				float factor2 = 1-factor1;
				
				r1 = (int) (factor1 * r1 + factor2 * r2);
				g1 = (int) (factor1 * g1 + factor2 * g2);
				b1 = (int) (factor1 * b1 + factor2 * b2);	
				a1 = (int) (factor1 * a1 + factor2 * a2);
				
				// clamp to 0.255 range
				r1 = Math.min(255, Math.max(0, r1));
				g1 = Math.min(255, Math.max(0, g1));
				b1 = Math.min(255, Math.max(0, b1));
				a1 = Math.min(255, Math.max(0, a1));
			
				int pixel = Color.argb(a1, r1, g1, b1);
				dstBmp.setPixel(x, y, pixel);
			}
		}
		
		return dstBmp;
	}

	
	/**
	 * Alternative methods to convert from bitmap to byte array
	 */
	public static byte[] bitmapToByteArray( Bitmap bitmap ) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bitmap.compress( Bitmap.CompressFormat.PNG, 100, baos );

	    return baos.toByteArray();
	}
	
	public static Bitmap bytesToBitmapRaw (byte[] arr) {
		// There is no length check here, unlike bytesToBitmap.
		return BitmapFactory.decodeByteArray(arr, 0, arr.length);
	}

	
	/***********************************************************************************************************************************
	 * Conversion (especially bitmap)				
	 *************************************************************************************************************************************/
	// static methods to convert
	public static Drawable BitmapToDrawable(Bitmap bmp) {
		Drawable drawable = new BitmapDrawable(bmp);
		return drawable;
	}
	// BitmapDrawable to Bitmap
	public static Bitmap DrawableToBitmap(BitmapDrawable drawable) {
		Bitmap bmp = drawable.getBitmap();
		return bmp;
	}

	
	// blur methods
	
	// mean blur
	public static  Bitmap blurBitmapMean (Bitmap src) {
		
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap bmpBlur = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		
		// Reused for every pixel. All nine rows are overwritten by the neighbour loop before they
		// are summed.
		int [][] colors = new int[9][3];
	
		// The outer one-pixel border of bmpBlur is never written. Each inner pixel costs nine
		// getPixel calls.
		for(int x=1; x<width-1; ++x){	
			for(int y=1; y<height-1; ++y){	
				
				// check the neighbors
				for (int i = 0; i < 9; ++ i){
					int xx = 0, yy = 0;
					switch(i) {
						case 0: {xx = x - 1; yy = y - 1; break;}
						case 1: {xx = x  ; yy = y - 1; break;}
						case 2: {xx = x + 1; yy = y - 1; break;}
						case 3: {xx = x + 1; yy = y  ; break;}
						case 4: {xx = x + 1; yy = y + 1; break;}
						case 5: {xx = x  ; yy = y + 1; break;}
						case 6: {xx = x - 1; yy = y + 1; break;}
						case 7: {xx = x - 1; yy = y  ; break;}
						case 8: {xx = x  ; yy = y  ; break;}
					}
					 
					int pixel = src.getPixel(xx, yy);
					
                	int r = Color.red(pixel);
                	int g = Color.green(pixel);
                	int b = Color.blue(pixel);
                	
                	colors[i][0] = r;
					colors[i][1] = g;
					colors[i][2] = b;
				}
				
				int r = 0, g = 0, b = 0;
				
				for (int i = 0; i < 9; ++ i){
	            	r += colors[i][0];
	            	g += colors[i][1];
	            	b += colors[i][2];
				}
				
				// average of the 3x3 neighbourhood
				r /= 9.0f;
				// Each /= 9.0f is done in float and truncated back to int by the compound
				// assignment: a channel sum of 1000 becomes 111.
				g /= 9.0f;
				b /= 9.0f;	
				
				r = Math.min(255, Math.max(0, r));
				g = Math.min(255, Math.max(0, g));
				b = Math.min(255, Math.max(0, b));
				
				int a = 255;
				int pixel = Color.argb(a, r, g, b);
				
				bmpBlur.setPixel(x, y, pixel);

			}
    	}
		
		return bmpBlur;
	}	

	/**
	 * Gaussian blur
	 */
	public static  Bitmap blurBitmapGaussian(Bitmap bmp) {
		
		// start time, unused
		System.currentTimeMillis();
	
		// The weights sum to 16, matching totalSurface, so a flat area keeps its color: 16 * c /
		// 16 = c. The largest sum per channel is 255 * 16 = 4080, so no overflow.
		int [] gaussian = new int [] {1, 2, 1, 2, 4, 2, 1, 2, 1};
		
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		Bitmap bmpBlur = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		
		int [] pixels = new int [width*height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		int [] srcPixels = pixels.clone();
		
		// blur out of the 3x3 matrix
		int totalSurface = 16;
		int R=0, G=0, B=0;
		
		// The one-pixel border is never visited and keeps the values copied from bmp.
		for (int y = 1; y < height-1; y++) {
			for (int x = 1; x < width-1; x++) {
				int idx = 0;
				
				// do the math
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						int pixel = srcPixels[(x+dx)+width*(y+dy)];
						int r = Color.red(pixel);
						int g = Color.green(pixel);
						int b = Color.blue(pixel);	
						
						// matrix for R, G, B
						R += r * gaussian[idx];
						G += g * gaussian[idx];	
						B += b * gaussian[idx];
						idx++;
					}
				}

				R /= totalSurface;
				G /= totalSurface;
				B /= totalSurface;

				R = Math.min(255, Math.max(0, R));
				G = Math.min(255, Math.max(0, G));
				B = Math.min(255, Math.max(0, B));
				
				int a = 255;
				int pixel = Color.argb(a, R, G, B);
				
				// set to pixels for origin
				pixels[x+width*y] = pixel;
					
				// R, G and B are declared outside the loops and must be reset here, or the next
				// pixel would start from this one's sum.
				R = G = B = 0;
			}
			
		}
		
		bmpBlur.setPixels(pixels, 0,  width, 0, 0, width, height);
		
		// end time, unused
		System.currentTimeMillis();
		
		return bmpBlur;
	}
	
	
	// reflectFrame
	public static  Bitmap reflectFrame(Bitmap bmp) {		
		int borderOffset = 5;
		// 4 and 8 are the HALF_LEFT and HALF_RIGHT values, and 1 and 2 below are HALF_TOP and
		// HALF_BOTTOM.
		Bitmap bmp1 = splitHorizontalHalf(bmp, 4);
		Bitmap bmp2 = splitHorizontalHalf(bmp, 8);
		
		// top and bottom halves of the left and right halves
		Bitmap corner1 = splitVerticalHalf(bmp1, 1);
		Bitmap corner2 = splitVerticalHalf(bmp1, 2);
		Bitmap corner3 = splitVerticalHalf(bmp2, 1);
		Bitmap corner4 = splitVerticalHalf(bmp2, 2);
		
		// The halves are recycled only after all four quarters have been cut from them. The input
		// bmp itself is not recycled.
		bmp1.recycle();
		bmp2.recycle();
		
		// frame dims
		int frameWidth = bmp.getWidth()+2*borderOffset;
		int frameHeight = bmp.getHeight()+2*borderOffset;
		
		// RGB_565 has no alpha channel, so transparency in the input is not carried into the
		// frame.
		Bitmap newBmp = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
		
		// All four placements use corner2's size. Example: a 100x80 input gives a 110x90 frame and
		// 50x40 quarters at x 0 or 60 and y 0 or 50. The 10-pixel bands between them are never
		// drawn.
		int xBottomRight = frameWidth - corner2.getWidth();
		int yBottomRight = frameHeight - corner2.getHeight();
		int yTopLeft = 0;
		int xTopLeft = 0;
		
		Paint paint = null;
		
		Canvas comboImage = new Canvas(newBmp);
		
		// quarters are drawn into the diagonally opposite corners
		comboImage.drawBitmap(corner4, xTopLeft, yTopLeft, paint);
		comboImage.drawBitmap(corner2, xBottomRight, yTopLeft, paint);
		comboImage.drawBitmap(corner3, xTopLeft, yBottomRight, paint);
		comboImage.drawBitmap(corner1, xBottomRight, yBottomRight, paint);
		
		// finish
		corner1.recycle();
		corner2.recycle();
		corner3.recycle();
		corner4.recycle();
		
		return newBmp;
	}
	// side: 4 = left half, 8 = right half, any other value = left half
	public static  Bitmap splitHorizontalHalf(Bitmap src, int side)
	{	
		Bitmap compartment = null;
		
	    int w = src.getWidth();
	    int h = src.getHeight();
	    
	    // left/ right
	    int newWidth = w / 2;
	    int newHeight = h;
	    
	    compartment = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
	    
	    int xStart = 0, xEnd = newWidth;

		switch(side) {
			case 4: {
				xStart = 0;
			    xEnd = newWidth;
			    break;
			}
			case 8: {
			    xEnd = w;
			    xStart = newWidth;
			    break;
			}
		}
	    
	    int yStart = 0;
	    
	    int yEnd = newHeight;

		// With an odd width, e.g. w = 101, each half is 50 wide, so the right half's 51 source
		// columns (50 to 101) are squeezed into 50. Any side other than 8 yields the left half.
		Rect srcRect = new Rect (xStart, yStart, xEnd, yEnd);
		Rect dstRect = new Rect(0, 0, w/2, h);		

		Canvas canvas = new Canvas(compartment);
		canvas.drawBitmap(src, srcRect, dstRect, null);
		
		return compartment;
	}
	
	
	/**
	 * Bitmap splitting vertically
	 * @param src
	 * @param side 1 = top half, 2 = bottom half, any other value = top half
	 * @return
	 */
	public static  Bitmap splitVerticalHalf(Bitmap src, int side) {	
		Bitmap compartment = null;
	    
		int w = src.getWidth();
	    int h = src.getHeight();
	    
	    // top/ bottom
	    int newWidth = w;
	    int newHeight = h / 2;
	    
	    compartment = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
	    
	    
	    int xStart = 0;
	    int xEnd = newWidth;
	    
		int yStart = 0, yEnd = newHeight;
		
		switch(side) {
			case 1: {
				yStart = 0;
			    yEnd = newHeight;
			    break;
			}
			case 2: {
			    yEnd = h;
			    yStart = newHeight;
			    break;
			}
		}
		
		// With an odd height the bottom half's extra source row is squeezed into h / 2 rows the
		// same way. Any side other than 2 yields the top half.
		Rect srcRect = new Rect (xStart, yStart, xEnd, yEnd);
		Rect dstRect = new Rect(0, 0, w, h / 2);		

		Canvas canvas = new Canvas(compartment);
		canvas.drawBitmap(src, srcRect, dstRect, null);
		
		return compartment;
	}
	
	
	
	

	/**
	 * Sepia filter
	 * 
	 * @param src
	 * @return sepia
	 */
	public static  Bitmap sepiaFilter (Bitmap src) {	
		
		// start time, unused
		System.currentTimeMillis();
		
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap bmpEmboss = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		
		int a, r, g, b, r1, g1, b1;
		a = 255;
		
		// bitmap to array (pixel map)
		int[] pix = new int[width * height];
		src.getPixels(pix, 0, width, 0, 0, width, height);		
		
		// process pixels
		for(int y=0; y<height; y++){
			for(int x=0; x<width; x++){	
		
				// pixel value in RGB format
				int pixel = pix[width * y + x];				
				r = Color.red(pixel);
				g = Color.green(pixel);
				b = Color.blue(pixel);
				
				// The coefficient rows sum to 1.351, 1.203 and 0.937, so bright input exceeds 255,
				// while results can never be negative. White gives 344, 306 and 238 before
				// clamping.
				r1 = (int)(r * .393 + g * .769 + b * .189);
				g1 = (int)(r * .349 + g * .686 + b * .168);
				b1 = (int)(g * .534 + r * .272 + b * .131);
				
				if(r1 > 255) {r1 = 255;}
				if(g1 > 255) {g1 = 255;}
				if(b1 > 255) {b1 = 255;}
				 
				// alpha, red, green, blue
				pix[width * y + x] = Color.argb(a, r1, g1, b1);
			}
		}

		bmpEmboss.setPixels(pix, 0, width, 0, 0, width, height);
		
		// end time, unused
		System.currentTimeMillis();
		
		return bmpEmboss;
	}
}
