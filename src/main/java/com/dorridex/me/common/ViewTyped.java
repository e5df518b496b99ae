/*
 * Lets an ItemAdapter ask each item which view type it uses.
 */
package com.dorridex.me.common;

public interface ViewTyped {

  int getViewType();

}
