/*
 * Fills the verse screen from the extras of the intent it was opened with: a reference built as
 * "book chapter:verse", the verse text, and a background chosen by index through AppPrefs. The int
 * extras default to 0, so an intent without extras shows "null 0:0" and the first background.
 */
package biblia.para.estudio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the verse that the daily notification carries in its intent.
 */
public class DichoPrincipio extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rebelaron_hojuelas);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.verseNumber)).setText(intent.getStringExtra("b_name") + " "
                + intent.getIntExtra("c_number", 0) + ":" + intent.getIntExtra("v_number", 0));
        ((TextView) findViewById(R.id.notificationText)).setText(intent.getStringExtra("v_text"));
        ((ImageView) findViewById(R.id.verseImg)).setImageDrawable(
                AppPrefs.INSTANCE.getBackgroundImage(this, intent.getIntExtra("imgBg", 0)));
    }
}
