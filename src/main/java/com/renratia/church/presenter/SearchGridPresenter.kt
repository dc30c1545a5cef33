/*
 * Adjusts each grid view that the Leanback base presenter creates, once that presenter has
 * finished its own setup: it sets density-scaled left padding, makes the background transparent,
 * makes the grid as wide as its parent and sets fixed item spacing.
 */
package com.renratia.church.presenter

import android.app.ActionBar
import android.graphics.Color
import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView
import com.renratia.church.application.ContextProvider
import com.renratia.church.utils.Utils

class SearchGridPresenter(focusZoomFactor : Int , useFocusDimmer : Boolean ) : VerticalGridPresenter(focusZoomFactor,useFocusDimmer) {

    private val verticalSpace = 15
    private val horizontalSpace = 15
    override fun initializeGridViewHolder(vh: ViewHolder) {
        super.initializeGridViewHolder(vh)

        // The value is in pixels: 50 dp on a 320 dpi screen gives 50 * 320 / 160 = 100 px.
        val padding =  Utils.convertDpToPixel(50F,ContextProvider.getContextProvider().provideContext()).toInt()

        val gridView : VerticalGridView = vh.gridView

        // Only the left padding is scaled by density; the top, right and bottom values are raw
        // pixels.
        gridView.setPadding(padding,20,20,60)
        gridView.setBackgroundColor(Color.TRANSPARENT)
        val layoutParams = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT ,ActionBar.LayoutParams.WRAP_CONTENT)
        gridView.layoutParams = layoutParams

        gridView.verticalSpacing = this.verticalSpace
        gridView.horizontalSpacing = this.horizontalSpace
    }
}
