/*
 * Robolectric tests for the text screen opened from the backgrounds editor. The first types a
 * word, moves the colour and shadow bars, picks a font from the second tab, taps done and checks
 * the editor's StickerView gets a TextSticker drawn pixel for pixel like one built directly with
 * the same settings. The second checks that done with no text shows a toast and keeps the screen
 * open. openText keeps the editor's started request so done can route the answer back.
 */
package lanbera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braratro.lightingtext.photoeeditor.AppFlow;
import com.braratro.lightingtext.photoframes.photoeeditor.R;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.braratro.lightingtext.photoeeditor.AppFlow.backgroundsEditor;
import static com.braratro.lightingtext.photoeeditor.AppFlow.click;
import static com.braratro.lightingtext.photoeeditor.AppFlow.open;
import static com.braratro.lightingtext.photoeeditor.AppFlow.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
    private BackgroundEditActivity editor;
    private ShadowActivity.IntentForResult request;

    @Before
    public void reset() {
        AppFlow.reset();
        // These statics keep the last shadow colour and font between tests; resetting them stops
        // one test's picks leaking into the next.
        ColorFragment.shadowColor = Color.BLACK;
        FontFragment.typeface_last = null;
    }

    @Test
    public void textWithColourShadowAndFontBecomesASticker() throws Exception {
        TextActivity text = openText();
        TextView preview = text.findViewById(R.id.preview_);
        ((EditText) text.findViewById(R.id.typetxt_edt)).setText("Glow");
        // The preview follows the edit text at once, with no looper idle in between.
        assertEquals("Glow", preview.getText().toString());

        ((SeekBar) text.findViewById(R.id.colorpicker_txtbar)).setProgress(50);
        int colour = preview.getCurrentTextColor();
        // Only checks that progress 50 changed the colour; the exact value is reused below.
        assertNotEquals(Color.WHITE, colour);

        ((SeekBar) text.findViewById(R.id.shadowX)).setProgress(6);
        ((SeekBar) text.findViewById(R.id.shadowY)).setProgress(9);
        ((SeekBar) text.findViewById(R.id.colorpicker_shadowbar)).setProgress(20);
        int shadow = preview.getShadowColor();
        assertNotEquals(Color.BLACK, shadow);
        assertEquals(6, preview.getShadowDx(), 0);
        assertEquals(9, preview.getShadowDy(), 0);
        // Dx and dy take the bar progress as it is; the radius is 1 though no bar sets it.
        assertEquals(1, preview.getShadowRadius(), 0);

        ((TabLayout) text.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Idling lets the tab switch finish so font_recycler can be found.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView fonts = text.findViewById(R.id.font_recycler);
        fonts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 480, 800);
        fonts.findViewHolderForAdapterPosition(3).itemView.performClick();
        Typeface font3 = Typeface.createFromAsset(text.getAssets(), "fonts/font3.ttf");
        // Fonts are compared by the width they give the word, not as objects; the next check shows
        // font3 differs from the default, so this one is not met by chance.
        assertEquals(width(font3), width(preview.getTypeface()), 0);
        assertNotEquals(width(Typeface.DEFAULT), width(preview.getTypeface()), 0);

        StickerView stickers = done(text, Activity.RESULT_OK);
        assertEquals(1, stickers.getStickerCount());
        Sticker sticker = stickers.getCurrentSticker();
        assertEquals("Glow", ((TextSticker) sticker).getText());
        // The same settings built directly, with setShadowLayer taking radius, dx, dy then colour;
        // copying the matrix gives both stickers the same place and scale so sameAs can compare
        // pixels.
        TextSticker expected = new TextSticker(editor).setText("Glow").setTextColor(colour).setShadowLayer(1, 6, 9, shadow)
                .setTypeface(font3).resizeText();
        expected.getMatrix().set(sticker.getMatrix());
        Bitmap drawn = draw(sticker);
        assertTrue(drawn.sameAs(draw(expected)));
        // Near-colour counts show the text and its shadow are really painted, not just stored.
        assertTrue(count(drawn, colour) > 20);
        assertTrue(count(drawn, shadow) > 20);
    }

    @Test
    public void doneWithNoTextAsksForTextAndStaysOpen() throws Exception {
        TextActivity text = openText();
        click(text, R.id.done_textEd);
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }

    private TextActivity openText() throws Exception {
        editor = backgroundsEditor(picture("photo.png", Color.BLUE), 0);
        click(editor, R.id.textLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Kept so done can send the answer back under the editor's own request.
        request = shadowOf(editor).getNextStartedActivityForResult();
        return open(editor, TextActivity.class);
    }

    /** Taps done and hands the answer back to the editor; returns the editor's sticker view. */
    private StickerView done(TextActivity text, int resultCode) {
        click(text, R.id.done_textEd);
        assertTrue(text.isFinishing());
        assertEquals(resultCode, shadowOf(text).getResultCode());
        // Stands in for the system delivering the result; the idle lets the editor add the sticker
        // before the overlay is read.
        shadowOf(editor).receiveResult(request.intent, resultCode, shadowOf(text).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return editor.findViewById(R.id.overlay_img);
    }

    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        // Both fonts are measured at the same size, so equal widths point to the same font.
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("Glow");
    }

    private Bitmap draw(Sticker sticker) {
        View overlay = editor.findViewById(R.id.overlay_img);
        // Uses the overlay's laid-out size; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when alpha is over 128 and the three channel gaps sum below 8:
                // for colour (200, 50, 50), pixel (203, 48, 52) gives 7 and counts, (204, 46, 50)
                // gives 8 and does not.
                n += Color.alpha(p) > 128 && Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                        + Math.abs(Color.blue(p) - Color.blue(colour)) < 8 ? 1 : 0;
            }
        }
        return n;
    }
}
