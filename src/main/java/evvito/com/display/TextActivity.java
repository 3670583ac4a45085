/*
 * Lets the user style a line of text and then turns it into an image for EditActivity. Buttons
 * apply bold, italic, bold-italic or regular to the current font, and a picker sets the colour.
 * The gallery swaps the font from FontAdapter.fontFamilies while keeping the style, and the seek
 * bar sets the size. The add button captures the EditText's drawing cache as a bitmap, passes it
 * to EditActivity.addDrawableView and closes the screen. textInput, textLayout and lineLayout are
 * static, so they refer to the views of the latest instance.
 */
package evvito.com.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.cpe.hdwallpaper.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends Activity implements View.OnClickListener {

	ImageView boldButton, italicButton, boldItalicButton, regularButton,
			colorButton, addButton, cancelButton;
	static EditText textInput;
	SeekBar fontSizeBar;
	Gallery fontGallery;
	Bitmap bitmap;
	BitmapDrawable drawable;
	/**
	 * Current settings: fontSize in sp from the seek bar; styleIndex 0 regular, 1 bold, 2 italic,
	 * 3 bold-italic; fontIndex the last gallery position; textColor the last picked colour.
	 */
	int fontSize = 13, styleIndex = 0, fontIndex = 0, textColor = 16255353;
	View view;
	static RelativeLayout textLayout;
	static LinearLayout lineLayout;

	/**
	 * Looks up the buttons, seek bar and gallery in the given activity and routes the seven button
	 * clicks to this class's onClick. The seek bar and gallery get their listeners later, in
	 * onCreate.
	 */
	private void bindViews(Activity a) {
		boldButton = (ImageView) a.findViewById(R.id.btnbold);
		boldButton.setOnClickListener(this);
		italicButton = (ImageView) a.findViewById(R.id.btnitalic);
		italicButton.setOnClickListener(this);
		boldItalicButton = (ImageView) a.findViewById(R.id.btnbolditalic);
		boldItalicButton.setOnClickListener(this);
		regularButton = (ImageView) a.findViewById(R.id.btnregular);
		regularButton.setOnClickListener(this);
		colorButton = (ImageView) a.findViewById(R.id.btncolor);
		colorButton.setOnClickListener(this);
		addButton = (ImageView) a.findViewById(R.id.btnadd);
		addButton.setOnClickListener(this);
		cancelButton = (ImageView) a.findViewById(R.id.btncancel);
		cancelButton.setOnClickListener(this);
		fontSizeBar = (SeekBar) a.findViewById(R.id.sbfontsize);
		fontGallery = (Gallery) a.findViewById(R.id.fontgallery);
	}

	/**
	 * Tapping rtextlayout1 or the EditText shows the cursor, and tapping ltextlayout1 hides it.
	 * These lookups need the layout already set by setContentView.
	 */
	public void setupTouchListeners() {
		
		textLayout = (RelativeLayout) findViewById(R.id.rtextlayout1);
		textLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				textLayout.setOnKeyListener(new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode,
							KeyEvent event) {
						textInput.setCursorVisible(true);
						if ((event.getAction() == KeyEvent.ACTION_DOWN)
								&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
							Toast.makeText(TextActivity.this, textInput.getText(),
									Toast.LENGTH_LONG).show();
							return true;
						} else if ((event.getAction() == KeyEvent.ACTION_DOWN)
								&& (keyCode == KeyEvent.KEYCODE_9)) {
							Toast.makeText(TextActivity.this,
									"Number 9 is pressed!",
									Toast.LENGTH_LONG).show();
							return true;
						}
						return false;
					}
				});
			}
		});
		
		lineLayout = (LinearLayout) findViewById(R.id.ltextlayout1);
		lineLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				textInput.setCursorVisible(false);

			}
		});

		textLayout = (RelativeLayout) findViewById(R.id.rtextlayout1);
		textLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textInput.setCursorVisible(true);
			}
		});

		textInput = (EditText) findViewById(R.id.editText1);
		textInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textInput.setCursorVisible(true);

			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnbold:
			// Keeps the current font family and asks for bold. The two-argument setTypeface fakes
			// bold or slant when the family has no matching variant.
			styleIndex = 1;
			Typeface boldFace = textInput.getTypeface();
			textInput.setTypeface(boldFace, Typeface.BOLD);
			break;
		case R.id.btnitalic:
			styleIndex = 2;
			Typeface italicFace = textInput.getTypeface();
			textInput.setTypeface(italicFace, Typeface.ITALIC);
			break;
		case R.id.btnbolditalic:
			styleIndex = 3;
			Typeface boldItalicFace = textInput.getTypeface();
			textInput.setTypeface(boldItalicFace, Typeface.BOLD_ITALIC);
			break;
		case R.id.btnregular:
			styleIndex = 0;
			Typeface regularFace = textInput.getTypeface();
			textInput.setTypeface(Typeface.create(regularFace, Typeface.NORMAL));
			break;
		case R.id.btncolor:
			// The picker opens on a fixed starting colour. OK stores the choice and applies it to
			// the text, and cancel changes nothing.
			new AmbilWarnaDialog(this, 16255353, new AmbilWarnaDialog.OnAmbilWarnaListener() {

				@Override
				public final void onOk(final AmbilWarnaDialog dialog, final int color) {
					textColor = color;
					textInput.setTextColor(textColor);
				}

				@Override
				public final void onCancel(AmbilWarnaDialog dialog) {
				}
			}).show();
			break;
		case R.id.btnadd:
			// The cursor is hidden first so it is not drawn into the capture. The old cache is
			// destroyed so the new capture shows the current text, font, size and colour.
			textInput.setCursorVisible(false);
			view = textInput;
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(view.getDrawingCache());

			drawable = new BitmapDrawable(getResources(), bitmap);
			
			// Passes the captured image to EditActivity before this screen closes.
			EditActivity.addDrawableView(this, drawable);
			finish();
		case R.id.btncancel:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		
		// Both setup calls only look views up in the layout just set, so setContentView must come
		// first.
		setupTouchListeners();

		bindViews(this);

		InterstitialAds.reloadAdIfDue(getApplicationContext());

		textInput = (EditText) findViewById(R.id.editText1);
		fontGallery.setSpacing(2);
		fontGallery.setAdapter(new FontAdapter(this));

		fontGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View v, int position, long id) {
						try {
							fontIndex = position;
							// The current style is reapplied to the new font, so after the bold
							// button a new font is still bold. If reading the style throws, the
							// catch applies the font with no style.
							int style = textInput.getTypeface()
									.getStyle();
							Typeface face = Typeface.createFromAsset(
									getApplicationContext().getAssets(),
									FontAdapter.fontFamilies[position]);
							textInput.setTypeface(face, style);
						} catch (Exception e) {
							fontIndex = position;
							Typeface face = Typeface.createFromAsset(
									getApplicationContext().getAssets(),
									FontAdapter.fontFamilies[position]);
							textInput.setTypeface(face);
						}
					}
				});

		// Starts with the first font in FontAdapter.fontFamilies and black text, matching the
		// default fontIndex of 0.
		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), FontAdapter.fontFamilies[0]);
		textInput.setTypeface(tf);
		textInput.setTextColor(Color.parseColor("#000000"));

		fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public final void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				// The offset of 10 sets the smallest size: progress 0 gives 10 sp, and progress 25
				// gives 35 sp.
				fontSize = progress + 10;
				textInput.setTextSize(fontSize);
			}

			public final void onStartTrackingTouch(SeekBar seekBar) {
			}

			public final void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
