package com.zalnero.copra.iab;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the in-app billing purchase helper; billing is not rebuilt. It starts no purchase,
 * so every purchase answers unpaid, and it handles no activity result.
 */
public class IabHelper {
	public IabHelper(Context context) {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("IabHelper", "handleActivityResult:" + requestCode);
		return false;
	}
}
