/*
 * When done is tapped, reads the text field, renders it to a white, shadowed bitmap kept in the
 * static textBitmap and finishes with RESULT_OK. Blank text finishes with RESULT_CANCELED and
 * leaves textBitmap as it was.
 */
package lanrotix.hdcamera.TextSticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import lanrotix.hdcamera.R;
import unnamed.BaseActivity;

/** Asks for a text and hands it back as a bitmap, for the photo editor's text sticker. */
public class TextActivity extends BaseActivity {
    /** The last text drawn, read by ShowPhotoActivity after a RESULT_OK. */
    public static Bitmap textBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText textField = (EditText) findViewById(R.id.edt_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The text is trimmed, so text of only spaces counts as empty.
                String text = textField.getText().toString().trim();
                if (text.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    textBitmap = drawText(text);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    /**
     * Sizes the bitmap to the text's measured width and font height plus an 8 px margin on each
     * side. It draws the baseline at margin minus ascent; ascent is negative, so the glyph tops
     * sit at the margin. At density 2 the text size is 64 px.
     */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32 * getResources().getDisplayMetrics().density);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        int margin = 8;
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * margin,
                (int) (paint.descent() - paint.ascent()) + 2 * margin, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, margin, margin - paint.ascent(), paint);
        return bitmap;
    }
}
