// Stand-in for the Unity engine's activity as the prime31 plugin gives it; the engine is not rebuilt here.
package com.prime31;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
