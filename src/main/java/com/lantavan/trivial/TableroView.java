/*
 * Draws a circular board of 30 numbered tiles with tokens, scores, a die, an option panel and
 * buttons, and turns taps into calls on the hosting context. Every draw and touch casts that
 * context to Tablero to read and change game state. initResources loads preferences, fonts and
 * bitmaps, builds tiles and category styles from stored records, and starts a background thread.
 * onDraw recomputes sizes from the view, restores or lays out tile coordinates, and paints layers
 * in a fixed order, storing hit areas in fields. handleTouch tests those fields on ACTION_DOWN,
 * sets one press flag, and fires the matching Tablero call on ACTION_UP.
 */
package com.lantavan.trivial;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class TableroView extends SurfaceView implements SurfaceHolder.Callback{
	
	// Layout floats
	private float iconScale; // Scale of tokens, urn icons, dice and board
	private float arrowScale; // Arrow size
	private float circleScale; // Category dot size
	private float buttonScale; // Help button background scale
	private float helpScale; // Help icon scale
	/**
	 * Other sizes are multiples of it. With unit 18.85 (width 480), tokens are 4 × 0.8 = 3.2
	 * units, about 60 px tall. Urn icons are 2 units, about 38 px, option arrows 4.8 units, about
	 * 90 px wide, and the help icon 2.4 units tall.
	 */
	private float unit; // Length of one board step, derived from the board's radius
	private float boardRadius; // Board's radius
	private float centerX; // Board center X
	private float centerY; // Board center Y
	private int boardSize;
	private int width; // View width
	private int height; // View height
	private float headerTextSize; // Background text size
	private float bigTextSize; // Name text size
	private float mediumTextSize; // Fails label text size
	private float counterTextSize; // Fails counter text size
	private float smallTextSize; // Option description text size
	private float diceTextSize; // Dice number text size
	/**
	 * barScaleX and barScaleY are shared by the brick name bars and the wooden option signs, which
	 * onDraw sets in that order. handleTouch reads barScaleY for the right option strip, so it
	 * sees whichever block ran last.
	 */
	private float barScaleX;
	private float barScaleY;
	/**
	 * The bottom button scales are set only while those buttons are drawn. handleTouch multiplies
	 * them by the background width, so before the first such frame the hit width is 0 and no tap
	 * can land on them.
	 */
	private float leftButtonScale;
	private float rightButtonScale;
	private float rightIconScale;
	private float leftIconScale;
	
	/**
	 * Hit radius around the die centre. It is written only while the die is drawn and is compared
	 * in handleTouch only while Tablero reports the die as rolling.
	 */
	private float diceRadius;
	private float buttonRadius;
	/**
	 * Arrow and circle corners in view pixels, written by the option panel block of onDraw.
	 * handleTouch uses the arrow corners together with arrowScale as hit boxes.
	 */
	private float leftArrowX = 0;
	private float leftArrowY = 0;
	private float rightArrowX = 0;
	private float rightArrowY = 0;
	private float leftCircleX = 0;
	private float leftCircleY = 0;
	private float rightCircleX = 0;
	private float rightCircleY = 0;
	/**
	 * Left edge and top of the help button, written on each frame that draws the help button.
	 */
	private float helpButtonX = 0;
	private float helpButtonY = 0;
	private Typeface headerFont;
	private Typeface titleFont;
	private Typeface textFont;
	
	// Layout others
	public int selectedTile = -1;
	private Matrix matrix = new Matrix(); // Matrix for scale, reuse on every image
	private Paint paint = new Paint(); // Paint for drawing
	private float dimAlpha = 0.6f;
	
	// Touch states
	private boolean leftArrowPressed; // First option
	/**
	 * Each press flag is set on ACTION_DOWN and read on ACTION_UP. The release fires the matching
	 * Tablero call wherever the finger is lifted, then clears the flag.
	 */
	private boolean rightArrowPressed; // Second option
	private boolean dicePressed = false; // Dice picture
	private boolean boardBarPressed = false; // Final challenge plaque
	private boolean bottomLeftPressed = false; // Touch button
	private boolean bottomRightPressed = false; // Refresh board button
	private boolean helpPressed = false;
	
	// Bitmaps
	private Bitmap arrowRight;
	private Bitmap arrowLeft;
	private Bitmap arrowUp;
	private Bitmap arrowDown; 
	private Bitmap urnIcon;
	private Bitmap boardImage;
	private Bitmap challengeBoardImage;
	private Bitmap refreshIcon;
	private Bitmap brickTexture;
	private Bitmap woodSign;
	private Bitmap plaque;
	private Bitmap touchIcon;
	private Bitmap helpIcon;
	private Bitmap buttonBackground;
	private Bitmap whiteDie;
	private Bitmap rivalToken;
	private Bitmap playerToken;
	private Bitmap dotIcon;
	
	
	// Drawable tiles on Board
	public List tiles = new ArrayList(); // List of Tiles and icons
	
	// Drawable category icons
	public List categories = new ArrayList();
	
	// Icons to determine player icons on board (6: null and other 5 icons)
	private List pieceIcons = new ArrayList();
	
	// Icons to determine player category (6: null and other 5 icons)
	private List categoryIcons = new ArrayList();
	
	// Category dot background icons (6: null and other 5 icons)
	private List backgroundIcons = new ArrayList();
	
	private List extraList = new ArrayList();
	
	// Context
	Context context;
	
	// Thread and its loop implementation
	public BoardDrawThread gameLoop;
	/**
	 * Runs loopTask and is started once per construction, at the end of initResources.
	 */
	private Thread loopThread;
	/**
	 * Field initializers run before the constructor's own statements, so this task already exists
	 * when initResources hands it to loopThread.
	 */
	private Runnable loopTask = new DiceRoller(this);
	
	// SharedPreferences
	private SharedPreferences prefs; // Preference memory
	private SharedPreferences.Editor prefsEditor;
	
	// GamePreferences
	private GamePreferences settings;
	
	// The number shown on the die
	int diceResult = 0;
	
	// Whether the tokens on the two option tiles are drawn
	boolean tokenSelected = false;
	
	/**
	 * Options for the decodeResource calls in initResources. RGB_565 stores each pixel in two
	 * bytes with no alpha channel.
	 */
	private BitmapFactory.Options decodeOptions;
	
	// Constuctors
	public TableroView(Context context) {
		super(context);
		initResources(context);
		// Registering after initResources means surfaceCreated, which builds gameLoop, can only
		// run once tiles, fonts and bitmaps are loaded.
		getHolder().addCallback(this); // Adds callback
	}
	
	public TableroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the two constructors that take attributes make the view focusable.
		setFocusable(true);
		initResources(context);
		getHolder().addCallback(this); // Adds callback
	}
	
	public TableroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		initResources(context);
		getHolder().addCallback(this); // Adds callback
	}
	
	// Stores the view size
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
    	// onDraw and layoutTiles take every position from width and height, and both stay 0 until
    	// the first call here.
    	width = w;
    	height = h;
    	boardSize = Tablero.boardSize;
    	
        super.onSizeChanged(w, h, oldw, oldh);
        
    }
	
	// Reads the SharedPreferences, loads fonts and bitmaps and starts the background task
	private void initResources(Context context) {
		// side is the stored screen width, 240 if none was stored. It sets the decode targets:
		// side by side for the two boards, side/5 or side/7 for icons. It also sets the first
		// boardRadius.
		int side;
		int backgroundId;
		
		this.context = context;
		
		String packageName = this.context.getPackageName();
		
        // Preferences
    	prefs = this.context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    	
    	side = prefs.getInt("screenWidth", 240);
    	prefs.getInt("screenHeight", 320);
        
		// Some variables
		boardRadius = side/2 * 0.75f;
		// Starting value only: side/2 is integer division, so the default side=240 gives boardRadius 90
		// and unit π·90/30 ≈ 9.42. When the stored positions are restored, layoutTiles never runs,
		// and every size derived from unit keeps this value, as layoutTiles would set it.
		unit = (float) (3.1415926535897932384626433832795  * boardRadius)/30f;
		
		// Load bitmaps
		decodeOptions = new BitmapFactory.Options();	
		decodeOptions.inDither = false;                     //Disable Dithering mode
		decodeOptions.inJustDecodeBounds = false;
		decodeOptions.mCancel = false;
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;   //Set color deep as : _4444 or _565
		decodeOptions.inPurgeable = true;                   //Make a bitmap purgeable
		decodeOptions.inInputShareable = true;              //Make a bitmap inputshareable
		
		//Regular font
		titleFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/spqr.ttf");
		
		//Regular font
		textFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/DIOGENES.ttf");
		
		//Regular font
		headerFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/CAESAR.TTF");
		
		// Touch icon		
		touchIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icono_toque, decodeOptions);
		
		// Refresh icon		
		refreshIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icono_actualizar_g, decodeOptions);
		
		// Arrow up	 		
		arrowUp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.flechaarb_peq, decodeOptions);
		
		// Arrow down		
		arrowDown = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.flechaabj_peq, decodeOptions);
		
		// Arrow left		
		arrowLeft = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.flechaizq_peq, decodeOptions);

		// Arrow right		
		arrowRight = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.flechader_peq, decodeOptions);
		
        // Urn Icon		
		urnIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.anfora_blanca, decodeOptions);
				
        // Dot icon		
		dotIcon = AppUtils.decodeSampledBitmap(getResources(), 
				 this.context.getResources().getIdentifier(
						"punto1", "drawable", packageName), side/7, side/7);
		
        // Button background		
		buttonBackground = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.fondo_botones1, decodeOptions);
		
        // Stone background		
		brickTexture = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ladrillo_piedra1, decodeOptions);
		
        // Wooden background		
		woodSign = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.cartel_madera1, decodeOptions);
		
        // Plaque background		
		plaque = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.placa_rf, decodeOptions);
        
        // Dice		
		whiteDie = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.dado_blanco, decodeOptions);
		
        // Token player		
		playerToken = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ficha_jugador, decodeOptions);
		
        // Token rival		
		rivalToken = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ficha_rival, decodeOptions);
		
        // Help icon		
		helpIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icono_ayuda2, decodeOptions);
		
        // Board	
		boardImage = AppUtils.decodeSampledBitmap(getResources(), 
				 this.context.getResources().getIdentifier(
						"tablero_grande", "drawable", packageName), side, side);
		// Challenge board	
		challengeBoardImage = AppUtils.decodeSampledBitmap(getResources(), 
				 this.context.getResources().getIdentifier(
						"tablero_grande_retos", "drawable", packageName), side, side);
		
		decodeOptions.inDither = false;                     //Disable Dithering mode
		decodeOptions.inJustDecodeBounds = false;
		decodeOptions.mCancel = false;
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;   //Set color deep as : _4444 or _565
		decodeOptions.inPurgeable = true;                   //Make a bitmap purgeable
		decodeOptions.inInputShareable = true;              //Make a bitmap inputshareable	
		decodeOptions.inSampleSize = 1;
		
		// Index 0 of tiles, categories and the three icon lists holds null, so tile numbers 1..30
		// and category ids 1..5 index them directly.
		pieceIcons.clear();
		categoryIcons.clear();
		backgroundIcons.clear();
		tiles.clear();
		categories.clear();

		// Index 0 stays empty; tiles and categories are read from the preferences
		tiles.add(null);
		categories.add(null);
		// Always appends 30 tiles, so tiles ends at size 31. It also appends one PlayerStyle for
		// each stored tile of type 4.
		loadCategories();
		
		// Load each piece icon
		if (tiles.size() == 31 &&  categories.size() == 6) {
	        // Initial element is null in styles
			pieceIcons.add(null);
			categoryIcons.add(null);
			backgroundIcons.add(null);
			// Style n is the nth type-4 tile read, so pieceIcons, categoryIcons and
			// backgroundIcons share one index per category. Unless the stored board gave exactly
			// five type-4 tiles, the three lists stay empty, and each onDraw block that checks
			// their size draws nothing.
			for (int style = 1 ; style < categories.size() ; style++) { // For 5 styles + null
				// Anfora icon		
				decodeOptions = new BitmapFactory.Options();	
				decodeOptions.inDither = false;                     //Disable Dithering mode
				decodeOptions.inJustDecodeBounds = false;
				decodeOptions.mCancel = false;
				decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;   //Set color deep as : _4444 or _565
				decodeOptions.inPurgeable = true;                   //Make a bitmap purgeable
				decodeOptions.inInputShareable = true;              //Make a bitmap inputshareable
				// Urn icon of this category, decoded for a side/5 square target. It is drawn in
				// the score row in place of the plain urn once the category is won.
				pieceIcons.add(AppUtils.decodeSampledBitmap(getResources(), 
					((PlayerStyle) categories.get(style)).getAnforaDrawable(), side/5, side/5));
				
				// Dot icon		
				decodeOptions = new BitmapFactory.Options();	
				decodeOptions.inDither = false;                     //Disable Dithering mode
				decodeOptions.inJustDecodeBounds = false;
				decodeOptions.mCancel = false;
				decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;   //Set color deep as : _4444 or _565
				decodeOptions.inPurgeable = true;                   //Make a bitmap purgeable
				decodeOptions.inInputShareable = true;              //Make a bitmap inputshareable
				categoryIcons.add(AppUtils.decodeSampledBitmap(getResources(), 
						 ((PlayerStyle) categories.get(style)).getPointDrawable(), side/7, side/7));
				
				// Dot background icon		
				decodeOptions = new BitmapFactory.Options();	
				decodeOptions.inDither = false;                     //Disable Dithering mode
				decodeOptions.inJustDecodeBounds = false;
				decodeOptions.mCancel = false;
				decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;   //Set color deep as : _4444 or _565
				decodeOptions.inPurgeable = true;                   //Make a bitmap purgeable
				decodeOptions.inInputShareable = true;              //Make a bitmap inputshareable
				
				// Background dot resources are looked up by name from the style number, so style 1
				// reads punto1_fondo.
				backgroundId = this.context.getResources().getIdentifier(
					"punto"+style+"_fondo", "drawable", this.context.getPackageName());
				backgroundIcons.add(AppUtils.decodeSampledBitmap(getResources(), backgroundId, side/7, side/7));
			}
		}
		
		// onDraw reads playerName and boardVersion from these settings.
		settings = new GamePreferences(this.context);
		
		// Init thread and its loop task
		loopThread = new Thread(loopTask);
		
		// Start thread
		loopThread.start();
		
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	// x and y are used only for the tiled background text.
    	int x, y;
    	
    	if(canvas != null){
        	// Sizes are recomputed from the view on every frame, each with integer division. For
        	// height 800, centerY = 400 - 57 = 343, bigTextSize is 33 and smallTextSize 30.
        	centerX = width/2;
        	centerY = (float) (height/2)-(height/14);
        	bigTextSize = height/24;
        	mediumTextSize = height/24;
        	smallTextSize = height/26;
        	// height/300 is integer division, so these sizes change in steps. Height 599 gives a
        	// counter size of 24 and height 600 gives 48. Heights under 300 take the sizes of 300.
        	counterTextSize = (float) (Math.max(1, height/300)*24);
        	diceTextSize = (float) (Math.max(1, height/300)*42);
        	headerTextSize = (float) (Math.max(1, height/300)*36);
        	
        	// Background
        	try { 
    			// Fills the whole canvas with one flat colour, so every frame starts from a blank
    			// background before the layers below.
    			paint.setAntiAlias(true);
    			paint.setStyle(Paint.Style.FILL);
            	paint.setColor(Color.parseColor("#d1b48c"));
            	canvas.drawPaint(paint);
            	
            	paint.setColor(Color.parseColor("#c6a06a"));
		        paint.setTextSize(headerTextSize);
		        paint.setTypeface(headerFont);
		        
            	// Rows are spaced by headerTextSize, and y grows before drawing, so the first
            	// baseline sits one text height down.
            	y = 0;
            	// Even rows start half a text width left of the edge, so alternate rows are
            	// staggered. For height 600 the header size is 72 and baselines fall at 72, 144 …
            	// 648. The last row passes the bottom edge, so the pattern reaches it.
            	int row = 0;
            	while (y < height) { // In Height
            		y+=(int)headerTextSize*1f;
            		
            		// Calculate start position
            		x = 0;
            		if (row%2 == 0) // Back sequence
	            		x = -(int)(paint.measureText("Trivial Ludi") / 2);
            		
            		// Draw start at origin -1 or 0 and end at width
            		canvas.drawText("Trivial Ludi", x, y, paint);
            		while (x < width) { // In Width 
    					// Copies are spaced 1.1 text widths apart and drawn until x reaches the
    					// width, so the last copy may start past the right edge.
    					x += (int) (paint.measureText("Trivial Ludi")*1.1);
    					canvas.drawText("Trivial Ludi", x, y, paint);
            		}
            		row++;
            	}
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 
        	
        	// Board background
        	try { 
	    		// All board and token drawing needs the full 31 entries, because the tile numbers
	    		// Tablero holds index tiles directly.
	    		if (tiles != null && tiles.size() == 31) {
	    			// Tiles
	    			if (restoreTilePositions() && settings.boardVersion.equals(((Tablero) context).boardVersion)) {
	    			} else {
		    			// Runs when no stored positions exist or the stored board version differs
		    			// from Tablero's, and restoreTilePositions is tried first on every frame.
		    			// savePositions writes only when x1 or yo30 is missing. After a version
		    			// mismatch the stored values are left as they were, and layoutTiles runs
		    			// again on later frames.
		    			layoutTiles(); // Layout positions and update his size
		    			savePositions(); // Save positions for restoring them later	  
	    			}
	    			
	    			paint.setAntiAlias(true);

	    			// Drawn once the positions are known and before the tokens, so tokens appear
	    			// over the board.
	    			drawBoardImages(canvas);
	    		}
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 

        	// Help button
        	if (helpIcon != null && buttonBackground != null) {
	        	try { 
	            	// The button is width/8 × 1.1 wide. At width 480 that is 60 × 1.1 = 66 px, so
	            	// helpButtonX = (480 - 66) / 2 = 207, centred at the top edge.
	            	buttonScale = (float) (width/8)/buttonBackground.getWidth()*1.1f;
	            	
	   	            // helpButtonX holds the help button's left edge. handleTouch reads it for the
	   	            // help hit test.
	   	            helpButtonX = (width - (buttonBackground.getWidth()*buttonScale))/2;
	   	            helpButtonY = 0;
	            	
					matrix.reset();
					matrix.setScale(buttonScale, buttonScale);
					matrix.postTranslate(helpButtonX, helpButtonY);
					canvas.drawBitmap(buttonBackground, matrix, null);
					
	            	// The icon is 0.8 × 3 units tall, centred horizontally and drawn 2 px below
	            	// the top.
	            	helpScale = (float) ((unit*3)/helpIcon.getHeight())*0.80f;
					
					matrix.reset();
					matrix.setScale(helpScale, helpScale);
					matrix.postTranslate((width - (helpIcon.getWidth()*helpScale))/2, 2);
					canvas.drawBitmap(helpIcon, matrix, null);
	        	} catch (Exception e) { 
	        		e.printStackTrace(); 
	        	} 
        	}

        	// Names and won categories
        	if (brickTexture != null && urnIcon != null) {
	        	try { 
	    			// Names need both the player name from settings and the rival name from
	    			// Tablero. If either is null, the bars, names and urns are all skipped.
	    			if (settings.playerName != null &&
	    					((Tablero) context).rivalName != null) {
				        
						matrix.reset();
		            	// Both bars are 1.2 text heights tall and 2/5 of the width, one at each
		            	// top corner. At height 800 and width 480 each bar is 192 px wide and the
		            	// name baseline sits at 33 px.
		            	barScaleY = bigTextSize/brickTexture.getHeight()*1.2f;
		            	barScaleX = (float) (width*2/5)/brickTexture.getWidth();
		            	matrix.setScale(barScaleX, barScaleY);
						matrix.postTranslate(0, 0);
						canvas.drawBitmap(brickTexture, matrix, null);
						
						matrix.setScale(barScaleX, barScaleY);
						matrix.postTranslate(width-(barScaleX*brickTexture.getWidth()), 0);
						canvas.drawBitmap(brickTexture, matrix, null);
						
			            paint.setColor(Color.WHITE);
			            paint.setTextSize(bigTextSize);
			            paint.setTypeface(textFont);
			 	        // A 1 px white copy offset down and right goes first, with black on top,
			 	        // giving a shadow. The x centres the name in the left bar, at 96 for width
			 	        // 480.
			 	        float nameWidth = paint.measureText(settings.playerName);
			    	    canvas.drawText("" + settings.playerName , (width*2/5)/2
			    	    		- nameWidth/2+1, bigTextSize+1, paint);
			            paint.setColor(Color.parseColor("#000000"));
			    	    canvas.drawText("" + settings.playerName , (width*2/5)/2
			    	    		- nameWidth/2, bigTextSize, paint);

			    	    float rivalNameWidth = paint.measureText(((Tablero) context).rivalName);
			    	    // Against a person the rival name is centred in the right bar, at 384 for
			    	    // width 480. Against the machine the same spot shows the FALLOS label, and
			    	    // the fail counter block later draws the count beneath it.
			    	    if (!((Tablero) context).againstMachine) { // Against a person
				    	    // Rival name
				            paint.setColor(Color.WHITE);
				            paint.setTypeface(textFont);
			    	        canvas.drawText("" + ((Tablero) context).rivalName , width-rivalNameWidth-((width*2/5)/2
			    	        		- rivalNameWidth/2)+1, bigTextSize+1, paint);
				            paint.setColor(Color.parseColor("#444444"));
				    	    canvas.drawText("" + ((Tablero) context).rivalName , width-rivalNameWidth-((width*2/5)/2
			    	    		- rivalNameWidth/2), bigTextSize, paint);
			    	    } else { // Against the machine
				    	    // Fails label
	            paint.setColor(Color.WHITE);
	            paint.setTextSize(mediumTextSize);
	            paint.setTypeface(textFont);
	            float errorsLeft = paint.measureText(
	            		getResources().getString(R.string.FALLOS));
	    	        canvas.drawText("" + getResources().getString(R.string.FALLOS) , width-errorsLeft-((width*2/5)/2
	    	        		- errorsLeft/2)+1, mediumTextSize+1, 
	    	        		paint);
	            paint.setColor(Color.parseColor("#000000"));
	    	        canvas.drawText("" + getResources().getString(R.string.FALLOS) , width-errorsLeft-((width*2/5)/2
	    	        		- errorsLeft/2), mediumTextSize, 
	    	        		paint);
			    	    }
			    	    
			        	// iconScale is shared by several blocks, and each sets it right before
			        	// use. Here urns are 2 units tall.
			        	iconScale = (float) ((unit*4)/urnIcon.getHeight())*0.5f;
			        	float iconY = bigTextSize*1.35f;
			        	// Starts half of five icon widths left of the left bar's centre, so the
			        	// five icons are centred in that bar. The width comes from pieceIcons
			        	// entry 1. If that list is empty the get throws, the catch ends this
			        	// block, and no urns appear.
			        	float iconX = barScaleX*brickTexture.getWidth()/2
			        			- ((Bitmap) pieceIcons.get(1)).getWidth()*(iconScale*(pieceIcons.size()-1))/2;
			
				        if (categories.size() == 6 && pieceIcons.size() == 6) {
			        	
				        	// Player icons on the top left
				        	for (int i = 1 ; i <= 5 ; i++ ) {
								matrix.reset();
								matrix.setScale(iconScale, iconScale);
								matrix.postTranslate(iconX, iconY);
								// playerCategories holds one Boolean per category in style order,
								// at index i-1 for style i. A won category shows its coloured urn,
								// otherwise the plain urn.
								if ((Boolean) ((Tablero) context).playerCategories.get(i-1)) {
									canvas.drawBitmap((Bitmap) pieceIcons.get(i), matrix, null);
								} else {
									canvas.drawBitmap(urnIcon, matrix, null);
								}
				        		iconX += iconScale*urnIcon.getWidth();
				        	}
				        	
				        	// After the player loop, iconX is the left start plus five icon
				        	// widths, so width - iconX mirrors that start into the right bar. The
				        	// rival row is shown only against a person.
				        	if (!((Tablero) context).againstMachine) {
					        	// Rival icons on the top right
				        		iconX = width - iconX;
					        	for (int i = 1 ; i <= 5 ; i++ ) {
									matrix.reset();
									matrix.setScale(iconScale, iconScale);
									matrix.postTranslate(iconX, iconY);
									if ((Boolean) ((Tablero) context).rivalCategories.get(i-1)) {
										canvas.drawBitmap((Bitmap) pieceIcons.get(i), matrix, null);
									} else {
										canvas.drawBitmap(urnIcon, matrix, null);
									}
					        		iconX += iconScale*urnIcon.getWidth();
					        	}
				        	}
	
			        	}
	    			}
	        	} catch (Exception e) { 
	        		e.printStackTrace(); 
	        	} 
        	}
        	
        	// Opponent's icon
        	if (rivalToken != null) {
	        	try { 
	    			// Drawn only against a person, and before the player token, so the player's
	    			// token lies on top when both share a tile. A position of 0 finds the null
	    			// entry and draws nothing.
	    			if (!((Tablero) context).againstMachine && tiles.size() == 31 && tiles.get(((Tablero) context).rivalPosition) != null) {

						// Tokens are 3.2 units tall and centred on the tile's tokenX/tokenY point.
						iconScale = (float) ((unit*4)/playerToken.getHeight())*0.80f;
	    				float x1 = ((Tile)tiles.get(((Tablero) context).rivalPosition)).getTokenX()-(playerToken.getWidth()*iconScale/2f);
	    				float y1 = ((Tile)tiles.get(((Tablero) context).rivalPosition)).getTokenY()-(playerToken.getHeight()*iconScale/2f);
	    	            // Token
						matrix.reset();
			        	matrix.setScale(iconScale, iconScale);
						matrix.postTranslate(x1, y1);
						canvas.drawBitmap(rivalToken, matrix, null);
					}
	        	} catch (Exception e) { 
	        		e.printStackTrace(); 
	        	} 
        	}
        	
        	// Game player icon
        	if (playerToken != null) {
	        	try { 
	    			// The player token is drawn against either kind of opponent. Position 0 again
	    			// means no token.
	    			if (tiles.size() == 31 && tiles.get(((Tablero) context).playerPosition) != null) {
	    	            // Token
						iconScale = (float) ((unit*4)/playerToken.getHeight())*0.80f;
	    				float x1 = ((Tile)tiles.get(((Tablero) context).playerPosition)).getTokenX()-(playerToken.getWidth()*iconScale/2f);
	    				float y1 = ((Tile)tiles.get(((Tablero) context).playerPosition)).getTokenY()-(playerToken.getHeight()*iconScale/2f);
						matrix.reset();
			        	matrix.setScale(iconScale, iconScale);
						matrix.postTranslate(x1, y1);
						canvas.drawBitmap(playerToken, matrix, null);
					}
	        	} catch (Exception e) { 
	        		e.printStackTrace(); 
	        	} 
        	}

        	// Game token selected
        	try { 
        		// tokenSelected must be set before the two option tokens are drawn. They sit on
        		// the inner ring point (optionX/optionY) of the two option tiles, slightly smaller
        		// at 0.70.
        		if (((Tablero) context).leftOptionEnabled && tiles.size() == 31 && tokenSelected && playerToken != null) {
	    	            // Token
					iconScale = (float) ((unit*4)/playerToken.getHeight())*0.70f;
    				float x1 = ((Tile)tiles.get(((Tablero) context).firstOption)).getOptionX()-(playerToken.getWidth()*iconScale/2f);
    				float y1 = ((Tile)tiles.get(((Tablero) context).firstOption)).getOptionY()-(playerToken.getHeight()*iconScale/2f);
					matrix.reset();
		        	matrix.setScale(iconScale, iconScale);
					matrix.postTranslate(x1, y1);
					canvas.drawBitmap(playerToken, matrix, null);
	    	            // Token
					iconScale = (float) ((unit*4)/playerToken.getHeight())*0.70f;
    				float x2 = ((Tile)tiles.get(((Tablero) context).secondOption)).getOptionX()-(playerToken.getWidth()*iconScale/2f);
    				float y2 = ((Tile)tiles.get(((Tablero) context).secondOption)).getOptionY()-(playerToken.getHeight()*iconScale/2f);
					matrix.reset();
		        	matrix.setScale(iconScale, iconScale);
					matrix.postTranslate(x2, y2);
					canvas.drawBitmap(playerToken, matrix, null);
	    		} 
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 
        	
        	// Game dice
        	try { 
        		// The die is centred on the board centre, height/2 - height/14 to match centerY,
        		// and is 1.3 × diceTextSize tall. For height 600, diceTextSize is 84, so the die
        		// is 109.2 px tall.
        		if (((Tablero) context).diceRolling && tiles.size() == 31 && whiteDie != null) {
					// Dice
					iconScale = (float) (diceTextSize*1.3f)/whiteDie.getHeight();
					float x1 = width/2-(whiteDie.getWidth()*iconScale/2f);
					float y1 = (float) (height/2)-(whiteDie.getHeight()*iconScale/2f)-height/14;
					// Half the drawn width times √2 is the half-diagonal of a square die, and 10
					// px is added as margin. For a 109.2 px square die: 54.6 × 1.414 + 10 ≈ 87.2
					// px.
					diceRadius = (float) Math.sqrt(2f*(whiteDie.getWidth()*iconScale/2f)*(whiteDie.getWidth()*iconScale/2f)) + 10f;
					matrix.reset();
		        	matrix.setScale(iconScale, iconScale);
					matrix.postTranslate(x1, y1);
					canvas.drawBitmap(whiteDie, matrix, null);
					// Number
		            paint.setColor(Color.WHITE);
		            paint.setTextSize(diceTextSize);
		            paint.setTypeface(titleFont);
		 	        float numberWidth = paint.measureText(String.valueOf(diceResult));
			        // The number's baseline sits one diceTextSize below the die's top, with a 2 px
			        // white shadow under the black figure.
			        canvas.drawText("" + String.valueOf(diceResult) , width/2-(numberWidth/2f)+2,  diceTextSize+y1+2, paint);
		            paint.setColor(Color.parseColor("#000000"));
				    canvas.drawText("" + String.valueOf(diceResult) , width/2-(numberWidth/2f), y1+diceTextSize, paint);	
	    		} 
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 

        	// Game touch icon
        	try { 
        		// Bottom-left button, height/6 tall. Its background's drawn width becomes the
        		// touch area in handleTouch.
        		if (((Tablero) context).touchButtonVisible && tiles.size() == 31 && touchIcon != null &&
            		buttonBackground != null) {
		    		// Background
					leftButtonScale = (float) (height/6f)/buttonBackground.getHeight();
					matrix.reset();
		        	matrix.setScale(leftButtonScale, leftButtonScale);
					matrix.postTranslate(0, height-(height/6));
					canvas.drawBitmap(buttonBackground, matrix, null);
		            // Icon
					leftIconScale = (float) (height/6f)/touchIcon.getHeight() * 0.9f;
					float x1 = (float) (leftButtonScale*buttonBackground.getWidth() - (leftIconScale*touchIcon.getWidth()))/2;
					float y1 = height-(height/6)+(leftButtonScale*buttonBackground.getHeight()-(leftIconScale*touchIcon.getHeight()))/2;
					buttonRadius = (float) Math.sqrt(touchIcon.getWidth()/2*2*(touchIcon.getWidth()/2)) + 10f;
					matrix.reset();
		        	matrix.setScale(leftIconScale, leftIconScale);
					matrix.postTranslate(x1, y1);
					canvas.drawBitmap(touchIcon, matrix, null);
	    		} 
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 
        	
        	// Game refresh icon
        	try { 
        		// The refresh button is hidden once the game has finished and during the final
        		// challenge. handleTouch tests the same three flags, so a hidden button takes no
        		// taps.
        		if (((Tablero) context).refreshButtonVisible && !((Tablero) context).gameFinished && !((Tablero) context).finalChallenge
        			&& tiles.size() == 31 && refreshIcon != null) {
					// Background
					rightButtonScale = (float) (height/6f)/buttonBackground.getHeight();
					matrix.reset();
		        	matrix.setScale(rightButtonScale, rightButtonScale);
					matrix.postTranslate(width-(rightButtonScale*buttonBackground.getWidth()), 
						height-(height/6));
					canvas.drawBitmap(buttonBackground, matrix, null);
		            // Icon
					rightIconScale = (float) (height/6f)/refreshIcon.getHeight() * 0.9f;
					// Left edge of the right-aligned background plus half the gap between the
					// background and icon widths, which centres the icon in the background.
					float x1 = width - (rightButtonScale*buttonBackground.getWidth()) + ((rightButtonScale*buttonBackground.getWidth()) - (rightIconScale*refreshIcon.getWidth()))/2;
					float y1 = height-(height/6)+(rightButtonScale*buttonBackground.getHeight()-(rightIconScale*refreshIcon.getHeight()))/2;
					buttonRadius = (float) Math.sqrt(refreshIcon.getWidth()/2*2*(refreshIcon.getWidth()/2)) + 10f;
					matrix.reset();
		        	matrix.setScale(rightIconScale, rightIconScale);
					matrix.postTranslate(x1, y1);
					canvas.drawBitmap(refreshIcon, matrix, null);
	    		} 
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 
        	
        	// Selected position category and number descriptions (bottom) 
        	try { 
        		// The option panel is drawn only while the left option is enabled, the panel is
        		// not hidden and the dot icons loaded. It also stores the arrow and circle
        		// positions that handleTouch reads, so while it is not drawn those fields keep
        		// their last values.
        		if (((Tablero) context).leftOptionEnabled && tiles.size() == 31 && 
        				categoryIcons.size() == 6  && !((Tablero) context).panelHidden && categoryIcons.get(2) != null &&
        				arrowDown != null && woodSign != null) {
        			paint.setTextSize(smallTextSize);
        			
        			// Arrows
					arrowScale = (float) ((unit*4)/arrowUp.getWidth())*1.2f;
			    	leftArrowX = 0;
			    	leftArrowY =  height - (arrowLeft.getHeight()*arrowScale ) - (smallTextSize*3);
			    	rightArrowX = width - (arrowLeft.getWidth()*arrowScale);
			    	rightArrowY =  height - (arrowLeft.getHeight()*arrowScale) - (smallTextSize*3);
			    	
			    	float leftTextY = height-(smallTextSize*2);
	    			paint.measureText(((Tablero) context).rightDescription);
			    	float rightTextY = height-(smallTextSize*2);
					// Circles		        	
					circleScale = (float)((unit*4)/dotIcon.getWidth())*0.5f;
			    	leftCircleX = ((arrowLeft.getWidth()*arrowScale)/2)-(dotIcon.getWidth()*circleScale/2);
			    	leftCircleY = height - ((arrowLeft.getHeight()*arrowScale)+(smallTextSize*3)) 
			    			+ (((arrowLeft.getHeight()*arrowScale)-(dotIcon.getWidth()*circleScale))/2);
			    	rightCircleX = (width - (arrowLeft.getWidth()*arrowScale)) + leftCircleX; 
			    	rightCircleY = leftCircleY;
		        
        			int categoryIdLeft = 0;
        			int categoryIdRight = 0;
        			int machineCategoryIdLeft = 0;
        			int machineCategoryIdRight = 0;
        			int color1 = 0;
        			int color2 = 0;
        			// With options swapped, the second option is shown on the left and the first
        			// on the right. Categories, machine categories and colours are all taken crosswise.
        			if (!((Tablero) context).optionsSwapped) { // First option on the left
	        			// Icon indexes
	        			categoryIdLeft = ((Tile)tiles.get(((Tablero) context).firstOption)).getCategoryId();
	        			machineCategoryIdLeft = ((Tile)tiles.get(((Tablero) context).firstOption)).getMachineCategoryId();
	        			categoryIdRight = ((Tile)tiles.get(((Tablero) context).secondOption)).getCategoryId();
	        			machineCategoryIdRight = ((Tile)tiles.get(((Tablero) context).secondOption)).getMachineCategoryId();
		        	
			        	// Draws left arrow (indication)
						matrix.reset();
			        	matrix.setScale(arrowScale, arrowScale);
						matrix.postTranslate(leftArrowX, leftArrowY);
						// Direction 4 shows an up arrow and 2 a down arrow. Any other value points
						// sideways, toward that side's edge.
						if (((Tablero) context).leftDirection == 4) { // Up arrow if it's forwards
							canvas.drawBitmap(arrowUp, matrix, null);
						} else if (((Tablero) context).leftDirection == 2) { // Down arrow if it's backwards
							canvas.drawBitmap(arrowDown, matrix, null);
						} else {
							canvas.drawBitmap(arrowLeft, matrix, null);
						}
						
			        	// Draws right arrow (indication)
						matrix.reset();
			        	matrix.setScale(arrowScale, arrowScale);
						matrix.postTranslate(rightArrowX, rightArrowY);
						if (((Tablero) context).rightDirection == 4) { // Up arrow if it's forwards
							canvas.drawBitmap(arrowUp, matrix, null);
						} else if (((Tablero) context).rightDirection == 2) { // Down arrow if it's backwards
							canvas.drawBitmap(arrowDown, matrix, null);
						} else {
							canvas.drawBitmap(arrowRight, matrix, null);
						}
						
						// Colors
						if (((Tile)tiles.get(((Tablero) context).firstOption)).getType() != 3) {
							color1 = ((Tile)tiles.get(((Tablero) context).firstOption)).getColor();
						} else if (((Tablero) context).againstMachine) {
							color1 = ((Tile)tiles.get(((Tablero) context).firstOption)).getColor();
						} else {
							color1 = Color.parseColor("#000000");
						}

						if (((Tile)tiles.get(((Tablero) context).secondOption)).getType() != 3) {
							color2 = ((Tile)tiles.get(((Tablero) context).secondOption)).getColor();
						} else if (((Tablero) context).againstMachine) {
							color2 = ((Tile)tiles.get(((Tablero) context).secondOption)).getColor();
						} else {
							color2 = Color.parseColor("#000000");
						}
					} else { // Options swapped
	        			// Icon indexes
	        			categoryIdRight = ((Tile)tiles.get(((Tablero) context).firstOption)).getCategoryId();
	        			machineCategoryIdRight = ((Tile)tiles.get(((Tablero) context).firstOption)).getMachineCategoryId();
	        			categoryIdLeft = ((Tile)tiles.get(((Tablero) context).secondOption)).getCategoryId();
	        			machineCategoryIdLeft = ((Tile)tiles.get(((Tablero) context).secondOption)).getMachineCategoryId();
		        	
						// Colors
						if (((Tile)tiles.get(((Tablero) context).firstOption)).getType() != 3) {
							color2 = ((Tile)tiles.get(((Tablero) context).firstOption)).getColor();
						} else if (((Tablero) context).againstMachine) {
							color2 = ((Tile)tiles.get(((Tablero) context).firstOption)).getColor();
						} else {
							color2 = Color.parseColor("#000000");
						}

						if (((Tile)tiles.get(((Tablero) context).secondOption)).getType() != 3) {
							color1 = ((Tile)tiles.get(((Tablero) context).secondOption)).getColor();
						} else if (((Tablero) context).againstMachine) {
							color1 = ((Tile)tiles.get(((Tablero) context).secondOption)).getColor();
						} else {
							color1 = Color.parseColor("#000000");
						}
			        	
			        	// Draws left arrow (indication)
						matrix.reset();
			        	matrix.setScale(arrowScale, arrowScale);
						matrix.postTranslate(leftArrowX, leftArrowY);
						if (((Tablero) context).leftDirection == 4) { // Up arrow if it's forwards
							canvas.drawBitmap(arrowUp, matrix, null);
						} else if (((Tablero) context).leftDirection == 2) { // Down arrow if it's backwards
							canvas.drawBitmap(arrowDown, matrix, null);
						} else {
							canvas.drawBitmap(arrowLeft, matrix, null);
						}
						
			        	// Draws right arrow (indication)
						matrix.reset();
			        	matrix.setScale(arrowScale, arrowScale);
						matrix.postTranslate(rightArrowX, rightArrowY);
						if (((Tablero) context).rightDirection == 4) { // Up arrow if it's forwards
							canvas.drawBitmap(arrowUp, matrix, null);
						} else if (((Tablero) context).rightDirection == 2) { // Down arrow if it's backwards
							canvas.drawBitmap(arrowDown, matrix, null);
						} else {
							canvas.drawBitmap(arrowRight, matrix, null);
						}
					}
					// Wooden signs
					barScaleY = (float) (smallTextSize*3)/woodSign.getHeight();
					barScaleX = (float) (width/2)/woodSign.getWidth();
					matrix.reset();
		        	matrix.setScale(barScaleX, barScaleY);
					matrix.postTranslate(0, leftTextY-smallTextSize);
					canvas.drawBitmap(woodSign, matrix, null);
					matrix.reset();
		        	matrix.setScale(barScaleX, barScaleY);
					matrix.postTranslate(width/2, rightTextY-smallTextSize);
					canvas.drawBitmap(woodSign, matrix, null);
					paint.setColor(Color.BLACK);
	        	    paint.setTextSize(smallTextSize);
	        		paint.setTypeface(textFont);
					// A description wider than half the screen is split at its last space into two
					// lines. The second part keeps the leading space. One with no space stays on one
					// line.
					if (paint.measureText(((Tablero) context).leftDescription) <= (width)/2
							|| ((Tablero) context).leftDescription.lastIndexOf(" ") < 0) {
						float textWidth = paint.measureText(((Tablero) context).leftDescription);
		        	    // Single-line text is centred in its half at baseline height -
		        	    // smallTextSize, with a 1 px black copy under the white text.
		        	    canvas.drawText("" + ((Tablero) context).leftDescription , (width/2)/2-textWidth/2+1, smallTextSize+leftTextY+1, paint);
		            	paint.setColor(Color.parseColor("#ffffff"));
		        	    canvas.drawText("" + ((Tablero) context).leftDescription , (width/2)/2-textWidth/2, smallTextSize+leftTextY, paint);
	                } else {
	                    // Otherwise, we separate the string                 	
                    	String tempString = ((Tablero) context).leftDescription;
                    	String tempString2 = ((Tablero) context).leftDescription;
                    	tempString = tempString.substring(0, tempString.lastIndexOf(" "));
                    	tempString2 = tempString2.substring(tempString2.lastIndexOf(" "), tempString2.length());
                        float textWidth = paint.measureText(tempString);
                    	paint.setColor(Color.BLACK);
                    	
                        // The first part's baseline is height - 2 × smallTextSize and the second
                        // part's one line lower, both centred in the left half.
                        canvas.drawText("" + tempString , (width/2)/2 - textWidth/2 +1, 1+leftTextY, paint);
		            	paint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawText("" + tempString , (width/2)/2 - textWidth/2, leftTextY, paint);
                        
                        textWidth = paint.measureText(tempString2);
                    	paint.setColor(Color.BLACK);
                        canvas.drawText("" + tempString2 , (width/2)/2 - textWidth/2 +1, smallTextSize+leftTextY+1, paint);
		            	paint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawText("" + tempString2 , (width/2)/2 - textWidth/2, smallTextSize+leftTextY, paint);
	                }
					
					if (paint.measureText(((Tablero) context).rightDescription) <= (width)/2
							|| ((Tablero) context).rightDescription.lastIndexOf(" ") < 0) {
						float textWidth = paint.measureText(((Tablero) context).rightDescription);
		            	paint.setColor(Color.BLACK);
		        	    // Right-hand text follows the same rules as the left, shifted by width/2
		        	    // so it centres in the right half.
		        	    canvas.drawText("" + ((Tablero) context).rightDescription , (width)/2 + ((width/2)/2-textWidth/2)+1, 
		        	    		smallTextSize+rightTextY+1, paint);
		            	paint.setColor(Color.parseColor("#ffffff"));
		        	    canvas.drawText("" + ((Tablero) context).rightDescription , (width)/2/2-textWidth/2 + (float) (width/2), 
		        	    		rightTextY+smallTextSize, paint);
	                } else {
	                    // Otherwise, we separate the string                 	
                    	String tempString = ((Tablero) context).rightDescription;
                    	String tempString2 = ((Tablero) context).rightDescription;
                    	tempString = tempString.substring(0, tempString.lastIndexOf(" "));
                    	tempString2 = tempString2.substring(tempString2.lastIndexOf(" "), tempString2.length());
                        float textWidth = paint.measureText(tempString);
                    	paint.setColor(Color.BLACK);
                        canvas.drawText("" + tempString , (width)/2 + ((width/2)/2-textWidth/2)+1, 1+leftTextY, paint);
		            	paint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawText("" + tempString , (width)/2/2 - textWidth/2 + (float) (width/2), leftTextY, paint);
                        
                        textWidth = paint.measureText(tempString2);
                    	paint.setColor(Color.BLACK);
                        canvas.drawText("" + tempString2 , (width)/2 + ((width/2)/2-textWidth/2)+1, smallTextSize+leftTextY+1, paint);
		            	paint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawText("" + tempString2 , (width)/2/2 - textWidth/2 + (float) (width/2), leftTextY+smallTextSize, paint);
                    }
					
					// Circles
					paint.setColor(Color.BLACK);
					// A black disc of radius 1.4 units (0.7 × the 2-unit dot width) goes first,
					// then the option colour 1 px smaller, leaving a thin black ring. The category
					// icon is drawn over it.
					canvas.drawCircle(leftCircleX+(dotIcon.getWidth()*circleScale/2), leftCircleY+(dotIcon.getHeight()*circleScale/2), 
							((dotIcon.getWidth())*circleScale)*.7f, paint);
					paint.setColor(color1);
					canvas.drawCircle(leftCircleX+(dotIcon.getWidth()*circleScale/2), leftCircleY+(dotIcon.getHeight()*circleScale/2), 
							((dotIcon.getWidth())*circleScale)*.7f-1, paint);
					paint.setColor(Color.BLACK);
					canvas.drawCircle(rightCircleX+(dotIcon.getWidth()*circleScale/2), rightCircleY+(dotIcon.getHeight()*circleScale/2), 
							dotIcon.getWidth()*circleScale*.7f, paint);
					paint.setColor(color2);
					canvas.drawCircle(rightCircleX+(dotIcon.getWidth()*circleScale/2), rightCircleY+(dotIcon.getHeight()*circleScale/2), 
							((dotIcon.getWidth())*circleScale)*.7f-1, paint);
					matrix.reset();
					matrix.setScale(circleScale, circleScale);
					matrix.postTranslate(leftCircleX, leftCircleY);
					// Category id 0 means no category icon. The machine category icon is used instead, but
					// only against the machine; otherwise the coloured circle is left bare.
					// categoryIcons index 0 is null, so 0 must never reach get().
					if (categoryIdLeft != 0) {
						canvas.drawBitmap((Bitmap) categoryIcons.get(categoryIdLeft), matrix, null);
					} else {
						if (machineCategoryIdLeft != 0 && ((Tablero) context).againstMachine) { // Machine category set, against the machine	
							canvas.drawBitmap((Bitmap) categoryIcons.get(machineCategoryIdLeft), matrix, null);
						}
					}
					matrix.reset();
					matrix.setScale(circleScale, circleScale);
					matrix.postTranslate(rightCircleX, rightCircleY);
					if (categoryIdRight != 0) {
						canvas.drawBitmap((Bitmap) categoryIcons.get(categoryIdRight), matrix, null);					
					} else {
						if (machineCategoryIdRight != 0 && ((Tablero) context).againstMachine) { // Machine category set, against the machine	
							canvas.drawBitmap((Bitmap) categoryIcons.get(machineCategoryIdRight), matrix, null);
						}
					}
					
	    		} 
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 
        	
        	// Final challenge message
        	try { 
        		// The plaque fills the bottom height/6 strip across the full width while the final
        		// challenge is active and the panel is not hidden. During the challenge
        		// handleTouch treats taps in that strip as answering.
        		if (((Tablero) context).finalChallenge && tiles.size() == 31 && !((Tablero) context).panelHidden && plaque != null) {
		    		// Plaque		        	
					float plaqueScaleX = (float) width/plaque.getWidth();
					float plaqueScaleY = (float) (height/6)/plaque.getHeight();
					matrix.reset();
		        	matrix.setScale(plaqueScaleX, plaqueScaleY);
					matrix.postTranslate(0, height-(height/6));
					canvas.drawBitmap(plaque, matrix, null);
        			// Text size is height/18, so height 800 gives 44, and a single line's baseline
        			// is 800 - 66 + 2 + 22 = 758.
        			int slope = height/18;
	    			
		            paint.setColor(Color.WHITE);
		            paint.setTextSize(slope);
	                // The message stays on one line if it fits within width - 6, otherwise it is
	                // split at its last space like the descriptions. A message with no space that
	                // does not fit makes substring throw, and the catch leaves the message out.
	                if (paint.measureText(getResources().getString(R.string.RespondeRetoFinal)) <= width-6) {
			        	float messageWidth = paint.measureText(getResources().getString(R.string.RespondeRetoFinal));		    	        
			    	    canvas.drawText("" + getResources().getString(R.string.RespondeRetoFinal) , 
			    	    		(width-messageWidth)/2+1,  height-(height/12)+2+(slope)/2+1, paint);
			            paint.setColor(Color.parseColor("#000000"));
			    	    canvas.drawText("" + getResources().getString(R.string.RespondeRetoFinal) , (width-messageWidth)/2, 
			    	    		height-(height/12)+2+(slope)/2, paint);
	                } else {
	                    // Otherwise, we separate the string                 	
                    	String tempString = getResources().getString(R.string.RespondeRetoFinal);
                    	String tempString2 = getResources().getString(R.string.RespondeRetoFinal);
                    	tempString = tempString.substring(0, tempString.lastIndexOf(" "));
                    	tempString2 = tempString2.substring(tempString2.lastIndexOf(" "), tempString2.length());
                        float messageWidth = paint.measureText(tempString);
                    	paint.setColor(Color.WHITE);
                        canvas.drawText("" + tempString , (width-messageWidth)/2+1, (float) (height-(height/12)+2)
                        		-(float) (slope*.5)+1, paint);
        		            paint.setColor(Color.parseColor("#000000"));
                        canvas.drawText("" + tempString , (width-messageWidth)/2, (float) (height-(height/12)+2)
                        		-(float) (slope*.5), paint);
                        
                        messageWidth = paint.measureText(tempString2);
                    	paint.setColor(Color.WHITE);
                        canvas.drawText("" + tempString2 , (width-messageWidth)/2+1, height-(height/12)+slope
                        		-2+1, paint);
                    	paint.setColor(Color.parseColor("#000000"));
                        canvas.drawText("" + tempString2 , (width-messageWidth)/2, height-(height/12)+slope
                        		-2, paint);
	                }
	    		} 
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 
        	
        	// Challenge fail counter
        	try { 
        		// This block catches only NumberFormatException, so any other exception raised
        		// here propagates out of onDraw. The remaining count is 20 minus failCount, drawn
        		// as the text RomanNumerals.format returns for it.
        		if (((Tablero) context).againstMachine) { // Against the machine
					paint.setTextSize(mediumTextSize);
					paint.measureText(getResources().getString(R.string.FALLOS));
					String remainingText;
					String remainingNumber;
					if (((Tablero) context).failCount >= 0) { // Challenge is still going or over successfully
						remainingText = RomanNumerals.format((20 - ((Tablero) context).failCount));
						remainingNumber = String.valueOf((20 - ((Tablero) context).failCount));
					} else { // Challenge is over due to fail
						remainingText = "0";
						remainingNumber = "0";
					}
		            paint.setTextSize(counterTextSize);
		            paint.setTypeface(titleFont);
		    	    float errorsLeftLength = paint.measureText(remainingText);
		            paint.setColor(Color.WHITE);
		    	    canvas.drawText("" + remainingText , width-errorsLeftLength-((width*2/5)/2
    	        		- errorsLeftLength/2)+1, mediumTextSize+counterTextSize+1,
    	        		paint);
		    	    // The numeric form only picks the colour: more than 5 remaining is blue, 5 or
		    	    // fewer red. failCount 14 leaves 6 (blue), and 15 leaves 5 (red).
		    	    if (Integer.valueOf(remainingNumber) > 5) {
		            	paint.setColor(Color.BLUE);
		    	    } else {
		            	paint.setColor(Color.RED);
		    	    }
		    	    canvas.drawText("" + remainingText , width-errorsLeftLength-((width*2/5)/2
    	        		- errorsLeftLength/2), mediumTextSize+counterTextSize, 
    	        		paint);
        		} 
        	} catch (NumberFormatException e) { 
        		e.printStackTrace(); 
        	} 
    	}
    }

    /*** TOUCH CONTROLS ***/
    
    /** Passes the event to the event handler */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
        // Coordinates are truncated to int before hit testing.
        int eventaction = event.getAction(); 

        int X = (int)event.getX(); 
        int Y = (int)event.getY();
        
        handleTouch(eventaction, X, Y);

        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming, so the ACTION_UP that fires the action reaches this view.
        return true;
    
    }
        
	// Handler for returning touch events
    private long handleTouch(int action, int X, int Y) {
    	long index = -1;
    	
   	 	// Hit areas come from fields set during the last onDraw (arrow positions, arrowScale,
   	 	// button scales, diceRadius, helpButtonX). Before the first frame they are 0, and
   	 	// barScaleY holds whatever the last drawn block left in it.
   	 	switch (action) { 
        // Areas are tested in a fixed order, and the first hit sets its flag and leaves the
        // switch. The left option wins over the right, then the die, the plaque, the bottom
        // buttons and help.
        case MotionEvent.ACTION_DOWN:

           	// Left option area
      		try {
				// The left option is hit either inside the left arrow box or anywhere in the left
				// half below height - 3 × smallTextSize, which is the left sign's strip.
				if (((Tablero) context).leftOptionEnabled && !((Tablero) context).finalChallenge
						&& (( X > leftArrowX && X < leftArrowX + (arrowLeft.getWidth()*arrowScale)
    					&& Y > leftArrowY && Y < leftArrowY + (arrowLeft.getHeight()*arrowScale)
    					) || ( X < width/2
    					&& Y > height - smallTextSize*3 ))) { // Down limit in Y
					// With options swapped the left side shows the second option, so the press
					// goes on rightArrowPressed and ACTION_UP calls chooseSecondOption.
					if (!((Tablero) context).optionsSwapped) {
      					leftArrowPressed = true;
      					break;
					}
  					rightArrowPressed = true;
  					break;
 	            }
				// A miss clears the flag this area would have set. Together with the right area's
				// reset, both arrow flags end up false.
				if (!((Tablero) context).optionsSwapped) {
      				leftArrowPressed = false;
				} else {
      				rightArrowPressed = false;
				}
    		} catch (Exception e) { 
    			e.printStackTrace(); 
    		} 

           	// Right option area
			if (((Tablero) context).rightOptionEnabled && !((Tablero) context).finalChallenge
					&& (( X > rightArrowX && X < rightArrowX + (arrowLeft.getWidth()*arrowScale)
    						&& Y > rightArrowY && Y < rightArrowY + (arrowLeft.getHeight()*arrowScale)
    						) || ( X > width/2
    						&& Y > height - woodSign.getHeight() * barScaleY ))) { // Down limit in Y
				// The right strip's height is woodSign height × barScaleY, which equals 3 ×
				// smallTextSize after a frame that drew the signs. After frames without them,
				// barScaleY still holds the brick bar's scale.
				if (!((Tablero) context).optionsSwapped) {
	        		rightArrowPressed = true;
	        		break;
				}
        		leftArrowPressed = true;
        		break;
    		}
			if (!((Tablero) context).optionsSwapped) {
	        	rightArrowPressed = false;
			} else {
	        	leftArrowPressed = false;
			}

	        // Dice circle
	        int diceX = width/2;
	        // Same centre as the die drawing. The tap counts if it lies within diceRadius while
	        // the die is rolling.
	        int diceY = (height/2)-height/14;
	        if (Math.sqrt((diceX - X)*(diceX - X) + (diceY - Y)*(diceY - Y)) < diceRadius
	        		&& ((Tablero) context).diceRolling) {
	 			dicePressed = true;
	 			break;
	        }
 			dicePressed = false;
	        
	        // Final challenge plaque
	        if (Y > height - ( height/6) && ((Tablero) context).finalChallenge) {
	           	// Any tap in the bottom height/6 strip during the final challenge answers it, even
	           	// over the bottom buttons, because this test comes first.
	           	boardBarPressed = true;
	           	break;
	        }
           	boardBarPressed = false;
	
	        // Touch button
    		if (((Tablero) context).touchButtonVisible) {
    			// The touch flag is cleared only while its button is visible, and the refresh flag
    			// likewise, so a miss while a button is hidden leaves that flag as it was.
    			if (X > 0 && X < leftButtonScale * buttonBackground.getWidth() &&
			    	Y > height-(height/6)) {
	           		bottomLeftPressed = true;
	           		break;
    			}
           		bottomLeftPressed = false;
    		}
		        
	        // Refresh button
    		if (((Tablero) context).refreshButtonVisible && !((Tablero) context).gameFinished && 
    			!((Tablero) context).finalChallenge) {
        		if (X > width - (rightButtonScale*buttonBackground.getWidth()) &&
		        	    	Y > height-(height/6)) {
	           		bottomRightPressed = true;
	           		break;
        		}
		       	bottomRightPressed = false;
    		}
		        
	        // Help button
	        if (X > helpButtonX && X < helpButtonX + (buttonBackground.getWidth()*buttonScale) && 
				Y < (buttonBackground.getHeight()*buttonScale) ) {
	       		// Help is hit inside the button's scaled width from helpButtonX and above its
	       		// scaled height.
	       		helpPressed = true;
	       		break;
	        }
       		helpPressed = false;
	
	        // Nothing was hit: falls through to the release handling
        
        case MotionEvent.ACTION_UP:
   	
            // A down that hits nothing falls through to here. The chain checks flags in the same
            // order as the down tests and fires at most one action per release.
            if (leftArrowPressed) {
	        	((Tablero) context).chooseFirstOption();
				((Tablero) context).leftOptionEnabled = false;
				((Tablero) context).rightOptionEnabled = false;
				leftArrowPressed = false;
	        } else  if (rightArrowPressed) {
	        	((Tablero) context).chooseSecondOption();
				((Tablero) context).leftOptionEnabled = false;
				((Tablero) context).rightOptionEnabled = false;
				rightArrowPressed = false;
	        } else  if (dicePressed) {
	        	((Tablero) context).rollDice();
	    		dicePressed = false;
	        } else  if (boardBarPressed) {
	        	((Tablero) context).answerFinalChallenge();
				((Tablero) context).leftOptionEnabled = false;
				((Tablero) context).rightOptionEnabled = false;
				((Tablero) context).finalChallenge = false;
	    		// Both options are disabled and finalChallenge is cleared after
	    		// answerFinalChallenge returns.
	    		boardBarPressed = false;
	        } else if (bottomLeftPressed) {
	        	((Tablero) context).touchButtonPressed();
	    		bottomLeftPressed = false;
	        } else if (bottomRightPressed) {
	        	((Tablero) context).refreshBoard();
	    		bottomRightPressed = false;
	        } else if (helpPressed) {
	        	((Tablero) context).showHelp();
	        	helpPressed = false;
	        }

        	break;

        default:
        	break;
        }
   	        
        // Requests a redraw after every event so that flag and state changes show.
        this.invalidate();
        return index;
    }
	
	

    /**
     * Fills each tile's shift, outer, token and option points. The board has 35 equal angular
     * slots. The first loop fills five slots, leaves two empty and repeats, placing tiles 1-5,
     * 7-11, 13-17, 19-23 and 25-29. The second loop puts tiles 6, 12, 18, 24 and 30 midway between
     * each pair of empty slots.
     */
    private void layoutTiles() {
    	int c = 0;
    	int d = 1;
    	// Any non-empty list passes this check, but indexes up to 30 are read, so the list must
    	// hold 31 entries.
    	if (tiles == null || tiles.size() == 0) {
        	return;
        }
        	
		// This overwrites the values set in initResources, now from the view width instead of the
		// stored screen width. Width 480 gives boardRadius 180 and unit π·180/30 ≈ 18.85. Integer
		// division runs first, so an odd width loses half a pixel.
		boardRadius = width/2 * 0.75f;
		unit = (float) (3.1415926535897932384626433832795  * boardRadius)/30f;
    	
    	// Calculate tiles coordinates on board: runs of five tiles, then one slot skipped
    	for (int a = 1 ; a <= 35 ; a ++) {
    		
        	// c counts the tiles placed in the current run (0..4). 5 marks a run just finished,
        	// and -1 marks the second empty slot.
        	if ( c < 5 && c >= 0 ) {
        		double angle;
        		float x, y;
        		
        		// Slot a sits at angle 2π(a+4)/35, so tile 1 at a=1 gets 2π·5/35 ≈ 51.4°. With x
        		// taken from sin and y from cos, angle 0 points straight down and growing angles
        		// turn toward the right edge, then up.
        		angle = (6.283185307179586 * (a + 4)) / 35d;
        		
        		x = (float) (centerX + (boardRadius) * Math.sin(angle));
        		y = (float) (centerY + (boardRadius) * Math.cos(angle));
        		
	        	// Store touch coordinates for every circle
        		((Tile)tiles.get(d)).setShiftX(x);
        		((Tile)tiles.get(d)).setShiftY(y);

	        	((Tile)tiles.get(d)).setOuterX((float) (centerX+(boardRadius+unit*1.2)*Math.sin(angle)));
	        	((Tile)tiles.get(d)).setOuterY((float) (centerY+(boardRadius+unit*1.2)*Math.cos(angle)));
	        	

	        	((Tile)tiles.get(d)).setTokenX((float) (centerX+(boardRadius+unit*1.2)*Math.sin(angle)+8.0));
	        	((Tile)tiles.get(d)).setTokenY((float) (centerY+(boardRadius+unit*1.2)*Math.cos(angle)+8.0));
	        	((Tile)tiles.get(d)).setOptionX((float) (centerX+(boardRadius-unit*1.2)*Math.sin(angle)));
	        	((Tile)tiles.get(d)).setOptionY((float) (centerY+(boardRadius-unit*1.2)*Math.cos(angle)));
	        	
	        	// The outer ring points (outerX/outerY, and tokenX/tokenY with an extra 8 px) sit
	        	// 1.2 units outside the radius. The optionX/optionY points sit 1.2 units inside it.
	        	// onDraw places tokens on tokenX/tokenY and the option tokens on optionX/optionY.
	        	d++;
	        	c++;
        		
        	} else if ( c == 5) { // Skip the next slot
	        	// This slot (a = 6, 13, 20 …) gets no tile, and d stays on the index the second
	        	// loop fills.
	        	c = -1;
        	} else if ( c == -1) { // Leave that tile index for the second loop
	        	// The next slot stays empty too, and d steps past that index.
	        	d++;
	        	c = 0;
        	}

        }
        
    	// Calculate coordinates of every sixth tile
        d = 0;
    	// a steps from 0 to 349 and only multiples of 70 act, giving five passes in which d goes
    	// 6, 12, 18, 24, 30.
    	for (int a = 0 ; a < 350 ; a++ ) {

        	if ( a % 70 == 0 ) {
        		double angle;
        		float x, y;
        		
        		// Tiles placed here are pushed 2 units in or out instead of 1.2, and their token
        		// point moves 4 px down only.
        		d += 5;
        		d++;
        		// Angle 2π(a+105)/350 equals 2π(a/10 + 10.5)/35. Tile 6 at a=0 therefore sits at
        		// 10.5/35, midway between the empty slots 10/35 and 11/35 of the first loop. Each
        		// later pass adds 7 slots.
        		angle = (6.283185307179586 * (a + 105)) / 350d;
        		
        		x = (float) (centerX + (boardRadius) * Math.sin(angle));
        		y = (float) (centerY + (boardRadius) * Math.cos(angle));
	        	// Store touch coordinates for every circle
        		((Tile)tiles.get(d)).setShiftX(x);
        		((Tile)tiles.get(d)).setShiftY(y);
        		
	        	((Tile)tiles.get(d)).setOuterX((float) (centerX+(boardRadius+unit*2f)*Math.sin(angle)));
	        	((Tile)tiles.get(d)).setOuterY((float) (centerY+(boardRadius+unit*2f)*Math.cos(angle)));
	        	((Tile)tiles.get(d)).setTokenX((float) (centerX+(boardRadius+unit*2f)*Math.sin(angle)));
	        	((Tile)tiles.get(d)).setTokenY((float) (centerY+(boardRadius+unit*2f)*Math.cos(angle)+4.0));
	        	((Tile)tiles.get(d)).setOptionX((float) (centerX+(boardRadius-unit*2f)*Math.sin(angle)));
	        	((Tile)tiles.get(d)).setOptionY((float) (centerY+(boardRadius-unit*2f)*Math.cos(angle)));
        	}

    	}
	    	
    }
    
    /**
     * Restores all eight coordinates of tiles 1..30 from preferences, with -1 marking an absent
     * value. Keys x1 and yo30, the first and last that savePositions writes, must both be present.
     * A stored value of exactly -1 would read as absent.
     */
    private boolean restoreTilePositions() {
    	
        if (prefs.getFloat("x1", -1) == -1 
        	|| prefs.getFloat("yo30", -1) == -1 ||
        		tiles.size() != 31)
        	return false;
        
        for (int a = 1 ; a <= 30 ; a++) {
        	((Tile)tiles.get(a)).setShiftX(prefs.getFloat("x"+a, -1));
        	((Tile)tiles.get(a)).setShiftY(prefs.getFloat("y"+a, -1));
        	((Tile)tiles.get(a)).setOuterX(prefs.getFloat("xj"+a, -1));
        	((Tile)tiles.get(a)).setOuterY(prefs.getFloat("yj"+a, -1));
        	((Tile)tiles.get(a)).setTokenX(prefs.getFloat("xr"+a, -1));
        	((Tile)tiles.get(a)).setTokenY(prefs.getFloat("yr"+a, -1));
        	((Tile)tiles.get(a)).setOptionX(prefs.getFloat("xo"+a, -1));
        	((Tile)tiles.get(a)).setOptionY(prefs.getFloat("yo"+a, -1));
        }
        
        return true;
    }

    /**
     * Writes positions for tiles 1..size-1 only when x1 or yo30 is missing, so a stored layout is
     * never overwritten here.
     */
    private void savePositions() {
        if (tiles == null || tiles.size() == 0 ||
        		(prefs.getFloat("x1", -1) != -1 
        		&& prefs.getFloat("yo30", -1) != -1) )
        	return;
    	
        // commit writes synchronously and returns once the values are saved.
        prefsEditor = prefs.edit();
        for (int a = 1 ; a < tiles.size() ; a++) {

          	prefsEditor.putFloat("x"+a, ((Tile)tiles.get(a)).getShiftX());
          	prefsEditor.putFloat("y"+a, ((Tile)tiles.get(a)).getShiftY());
          	prefsEditor.putFloat("xj"+a, ((Tile)tiles.get(a)).getOuterX());
          	prefsEditor.putFloat("yj"+a, ((Tile)tiles.get(a)).getOuterY());
          	prefsEditor.putFloat("xr"+a, ((Tile)tiles.get(a)).getTokenX());
          	prefsEditor.putFloat("yr"+a, ((Tile)tiles.get(a)).getTokenY());
          	prefsEditor.putFloat("xo"+a, ((Tile)tiles.get(a)).getOptionX());
          	prefsEditor.putFloat("yo"+a, ((Tile)tiles.get(a)).getOptionY());
        }
        
          // Commit the edits!
          prefsEditor.commit();
    	
    }
    
	private void drawBoardImages(Canvas canvas) {
		    	
		paint.setAntiAlias(true);
		if (boardImage != null && challengeBoardImage != null) {
			try {

				// The board image is 0.95 of the view width and centred on centerY. At width 480
				// with a 1000 px wide image, the scale is 0.456, so the board is 456 px wide and
				// placed 12 px from the left.
				iconScale = (float) ((float)width/boardImage.getWidth()*0.95);
				matrix.reset();
				matrix.setScale(iconScale, iconScale);
				matrix.postTranslate((width - (boardImage.getWidth()*iconScale))/2,  
						(centerY) - (boardImage.getHeight()*iconScale)/2);
				canvas.drawBitmap(boardImage, matrix, null);

				// Against a person the second image is laid over the first with the board's
				// scale, so both must share its size.
				if (!((Tablero) context).againstMachine) { // Against a person

					matrix.reset();
					matrix.setScale(iconScale, iconScale);
					matrix.postTranslate((width - (challengeBoardImage.getWidth()*iconScale))/2,  
							(centerY) - (challengeBoardImage.getHeight()*iconScale)/2);
					canvas.drawBitmap(challengeBoardImage, matrix, null);
				}
			} catch (Exception e) { 
				e.printStackTrace(); 
			} 
		}
	}
	
    /**
     * Rebuilds 30 Tile objects from preferences keyed by tile number 1..30. a and i advance
     * together.
     */
    private void loadCategories() {
    	int a = 1;
    	int type;
    	int categoryId;
    	int machineCategoryId;
    	String categoryName;
    	String machineCategoryName;
    	String typeName;
        
    	SharedPreferences prefs = this.context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
  		
        for (int i=1 ; i<=30 ; i++) {
        	// Type
        	type = prefs.getInt("idtipo"+a, -1);

        	// Category
        	categoryId = prefs.getInt("idcategoria"+a, -1);
        	
        	// Category machine type
        	machineCategoryId = prefs.getInt("idcategoriamaquina"+a, -1);
        	
        	categoryName = prefs.getString("nomcat"+a, null);
        	machineCategoryName = prefs.getString("nomcatmaquina"+a, null);
        	typeName = prefs.getString("nomtipo"+a, null);
        	
        	 // Determine correct type of tile
        	if (machineCategoryId != 0) {
        		// Absent keys read -1, and -1 is not 0, so a tile with no stored machine category
        		// also takes this branch. This branch replaces the stored type name with Pregunta.
        		tiles.add(new Tile(a, type, categoryId, categoryName, "Pregunta", machineCategoryId, machineCategoryName));
        	}else if (categoryId != -1) {
        		// A stored category id is kept. With none (-1) the tile gets category 0, which
        		// onDraw treats as no category icon.
        		tiles.add(new Tile(a, type, categoryId, categoryName, typeName, 0, null));
        	} else {
        		tiles.add(new Tile(a, type, 0, categoryName, typeName, 0, null));
        	}
        	
        	// Creates a new category on the list
        	if (type == 4) {
            	// Each type-4 tile adds a PlayerStyle in reading order, and initResources needs
            	// exactly five of them to load the style icons.
            	categories.add(new PlayerStyle(categoryId, categoryName));
        	}
         a++;
        }
    	
    }
	
	/**
	 * Nothing happens here; onDraw reads the width and height that onSizeChanged stored.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Each new surface gets a new BoardDrawThread bound to this view's holder, started with its
	 * running flag set.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// Init animation thread
		gameLoop = new BoardDrawThread(getHolder(), this);
		
		 gameLoop.setRunning(true);
		 gameLoop.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the running flag and waits for gameLoop to end, retrying join after each
        // interrupt, so the method returns only once that thread has finished.
        boolean retry = true;
        gameLoop.setRunning(false);
        while (retry) {
            try {
            	gameLoop.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }
        // Drops the reference to the background thread started in initResources.
        loopThread = null;
        // This is only a request, which the runtime may ignore.
        System.gc();

	}
}
