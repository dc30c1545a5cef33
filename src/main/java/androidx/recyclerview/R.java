package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int fastScrollEnabled = 0x7f040214;

    public static final int fastScrollHorizontalThumbDrawable = 0x7f040215;

    public static final int fastScrollHorizontalTrackDrawable = 0x7f040216;

    public static final int fastScrollVerticalThumbDrawable = 0x7f040217;

    public static final int fastScrollVerticalTrackDrawable = 0x7f040218;

    /**
     * Defines the layout manager used by this view.
     */
    public static final int layoutManager = 0x7f0402fe;

    public static final int recyclerViewStyle = 0x7f040464;

    public static final int reverseLayout = 0x7f040472;

    /**
     * Defines the number of columns in a grid layout.
     */
    public static final int spanCount = 0x7f0404d6;

    /**
     * When set to true, layouts from end to start
     */
    public static final int stackFromEnd = 0x7f0404e5;

    private attr() {}
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 0x7f0700c1;

    public static final int fastscroll_margin = 0x7f0700c2;

    public static final int fastscroll_minimum_range = 0x7f0700c3;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700cc;

    /**
     * Defines the maximum velocity allowed to trigger a swipe.
     */
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700cd;

    /**
     * Defines the minimum velocity to initiate a swipe.
     */
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700ce;

    private dimen() {}
  }

  public static final class id {
    /**
     * Used to save the elevation of a child view while the user is dragging.
     */
    public static final int item_touch_helper_previous_elevation = 0x7f0b018a;

    private id() {}
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a RecyclerView.
     * 
     * @attr name android:orientation
     * @attr name android:clipToPadding
     * @attr name android:descendantFocusability
     * @attr name androidx.recyclerview:fastScrollEnabled
     * @attr name androidx.recyclerview:fastScrollHorizontalThumbDrawable
     * @attr name androidx.recyclerview:fastScrollHorizontalTrackDrawable
     * @attr name androidx.recyclerview:fastScrollVerticalThumbDrawable
     * @attr name androidx.recyclerview:fastScrollVerticalTrackDrawable
     * @attr name androidx.recyclerview:layoutManager
     * @attr name androidx.recyclerview:reverseLayout
     * @attr name androidx.recyclerview:spanCount
     * @attr name androidx.recyclerview:stackFromEnd
     */
    public static final int[] RecyclerView = {
      0x010100c4, 0x010100eb, 0x010100f1, 0x7f040214,
      0x7f040215, 0x7f040216, 0x7f040217, 0x7f040218,
      0x7f0402fe, 0x7f040472, 0x7f0404d6, 0x7f0404e5
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#clipToPadding}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * @attr name android:clipToPadding
     */
    public static final int RecyclerView_android_clipToPadding = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * @attr name android:descendantFocusability
     */
    public static final int RecyclerView_android_descendantFocusability = 2;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#orientation}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * @attr name android:orientation
     */
    public static final int RecyclerView_android_orientation = 0;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollEnabled}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * <p>Must be a boolean value, either <code>"true"</code> or <code>"false"</code>.
     * 
     * @attr name androidx.recyclerview:fastScrollEnabled
     */
    public static final int RecyclerView_fastScrollEnabled = 3;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalThumbDrawable}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * <p>This may be a reference to another resource, in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
     * or a theme attribute in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
     * 
     * @attr name androidx.recyclerview:fastScrollHorizontalThumbDrawable
     */
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalTrackDrawable}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * <p>This may be a reference to another resource, in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
     * or a theme attribute in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
     * 
     * @attr name androidx.recyclerview:fastScrollHorizontalTrackDrawable
     */
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalThumbDrawable}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * <p>This may be a reference to another resource, in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
     * or a theme attribute in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
     * 
     * @attr name androidx.recyclerview:fastScrollVerticalThumbDrawable
     */
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalTrackDrawable}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * <p>This may be a reference to another resource, in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
     * or a theme attribute in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
     * 
     * @attr name androidx.recyclerview:fastScrollVerticalTrackDrawable
     */
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#layoutManager}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * <p>Must be a string value, using '\\;' to escape characters such as
     * '\\n' or '\\uxxxx' for a unicode character;
     * 
     * @attr name androidx.recyclerview:layoutManager
     */
    public static final int RecyclerView_layoutManager = 8;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#reverseLayout}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * <p>Must be a boolean value, either <code>"true"</code> or <code>"false"</code>.
     * 
     * @attr name androidx.recyclerview:reverseLayout
     */
    public static final int RecyclerView_reverseLayout = 9;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#spanCount}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * @attr name androidx.recyclerview:spanCount
     */
    public static final int RecyclerView_spanCount = 10;

    /**
     * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#stackFromEnd}
     * attribute's value can be found in the {@link #RecyclerView} array.
     * 
     * <p>Must be a boolean value, either <code>"true"</code> or <code>"false"</code>.
     * 
     * @attr name androidx.recyclerview:stackFromEnd
     */
    public static final int RecyclerView_stackFromEnd = 11;

    private styleable() {}
  }
}
