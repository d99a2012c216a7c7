/*
 * Replaces org.litepal.crud.LitePalSupport of LitePal (not served): the base class of the app's
 * stored models. The app reads rows only (org.litepal.LitePal.where(...).find(...)), so it holds
 * no members.
 */
package org.litepal.crud;

public abstract class LitePalSupport {
}
