/*
 * Declares the two calls for attaching an empty-state view to a list.
 */
package com.common.library.view.libs.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

  public void setEmptyViewInternal(View emptyView);

  public void setEmptyView(View emptyView);

}
