/*
 * Subclasses implement only init with a Context; the type holds no state.
 */
package com.rentetor.wdzj.service;

import android.content.Context;

/** The base of the game's SDK classes: the activity starts each one with init. */
public abstract class SDKClass {

	public abstract void init(Context context);
}
