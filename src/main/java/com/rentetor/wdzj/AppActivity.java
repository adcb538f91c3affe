/*
 * Game activity that, after the engine's own onCreate, lays a full-screen RelativeLayout over the
 * content and then starts TTSDK with itself; since the layer is made first, getFrame already
 * returns it while init runs.
 */
package com.rentetor.wdzj;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	private RelativeLayout frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A full-screen layer over the game view, where the ads are attached.
		frame = new RelativeLayout(this);
		addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		new TTSDK().init(this);
	}

	public RelativeLayout getFrame() {
		return frame;
	}
}
