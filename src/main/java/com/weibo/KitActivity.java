/*
 * An empty activity whose class SaveFile uses to load bundled assets.
 */
package com.weibo;

import android.app.Activity;

public class KitActivity extends Activity {
}
