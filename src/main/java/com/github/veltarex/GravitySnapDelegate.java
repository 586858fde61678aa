/*
 * Chooses which visible item a snap helper should settle on and how far to scroll so that item
 * lines up with one edge of the list: start, end, top or bottom. findSnapView picks the view
 * through findStartView or findEndView and records in scrolled whether it found one.
 * calculateDistanceToFinalSnap turns that view into an x/y offset through distanceToStart or
 * distanceToEnd, which swap roles when rtl is set. The scroll listener added in
 * attachToRecyclerView reads and clears scrolled, and reports the edge position to the listener
 * when scrolling goes idle.
 */
package com.github.veltarex;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

class GravitySnapDelegate {

    /**
     * May be null, in which case attachToRecyclerView adds no scroll listener and positions are
     * never reported.
     */
    private GravityLinearSnapHelper.OnPositionSelectedListener listener;
    private int gravity;
    /**
     * When true, findStartView and findEndView still return the edge item once the list has
     * reached its far end, instead of returning null.
     */
    private boolean snapToEnd;
    /**
     * Built on first use from the layout manager passed at that time, then reused for every later
     * call.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Set only in attachToRecyclerView and only for START or END, so it stays false for TOP and
     * BOTTOM.
     */
    private boolean rtl;
    /**
     * Set by findSnapView whenever it finds a target, and cleared by the scroll listener on idle
     * or settling.
     */
    private boolean scrolled;

    public GravitySnapDelegate(int gravity, boolean snapToEnd,
                               GravityLinearSnapHelper.OnPositionSelectedListener listener) {
        // Only the four exact constants pass this test, so a combined value such as START | TOP is
        // rejected.
        if (gravity != Gravity.START && gravity != Gravity.END &&
                gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
            throw new IllegalArgumentException(
                    "Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        this.snapToEnd = snapToEnd;
        this.gravity = gravity;
        this.listener = listener;
    }

    /**
     * Gives the signed scroll needed to bring the view's decorated start to the padded start edge.
     * For example, a start of 120 with 16 of padding gives 104. With rtl set and fromStart false,
     * it returns the end distance instead. The true flag passed to distanceToEnd stops the two
     * methods from calling each other endlessly.
     */
    private int distanceToStart(View targetView, OrientationHelper helper, boolean fromStart) {
        if (rtl && !fromStart) {
            return distanceToEnd(targetView, helper, true);
        }
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChild;
            // In a reversed layout, the item nearest the start edge is the last visible one, so
            // the first and last lookups swap.
            final boolean reverseLayout = ((LinearLayoutManager) layoutManager).getReverseLayout();
            if (reverseLayout) {
                firstChild = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            } else {
                firstChild = ((LinearLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();
            }

            //determine if we are close enough to the span to snap
            int spanCount = 1;
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            // Checked before the position is handed to findViewByPosition.
            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }

            final View child = layoutManager.findViewByPosition(firstChild);
            // This is how much of the edge item still lies inside the list. In LTR it is the
            // child's decorated end coordinate; in RTL it is the space from the child's decorated
            // start to the helper's end.
            int elRight;
            if (rtl) {
                elRight = helper.getEnd() - helper.getDecoratedStart(child);
            } else {
                //ltr
                elRight = helper.getDecoratedEnd(child);
            }

            // Float division: an elRight of 60 against a helper.getDecoratedMeasurement(child) of
            // 100 gives 0.6, which passes the 0.5 test below. A zero divisor gives infinity or NaN
            // instead of an exception, and NaN fails the test.
            float visibleWidth = (float) elRight / (float) helper.getDecoratedMeasurement(child);

            // True once the list shows its final item completely (position 0 in a reversed
            // layout), meaning it cannot scroll any further that way.
            boolean endEnd = false;
            if (reverseLayout) {
                if (((LinearLayoutManager) layoutManager)
                        .findFirstCompletelyVisibleItemPosition() == 0) {
                    endEnd = true;
                }
            } else {
                //the max to scroll is the first,last row
                if (((LinearLayoutManager) layoutManager)
                        .findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {
                    endEnd = true;
                }
            }

            // There are four outcomes. If more than half the item shows and the list can still
            // scroll, this child is the target. At the far end, snapToEnd keeps this child;
            // otherwise the result is null and no snap happens. If half or less shows and the list
            // can still scroll, the target moves one row on. For example, firstChild 4, spanCount
            // 2 and a ratio of 0.3 with no end reached give the view at position 6, or 2 when the
            // layout is reversed.
            if (visibleWidth > 0.5f && !endEnd) {
                return child;
            } else if (snapToEnd && endEnd) {
                return child;
            } else if (!endEnd) {
                if (reverseLayout) {
                    //the next row is spanCount positions before in grid layout
                    int nextPosition = firstChild - spanCount;
                    return layoutManager.findViewByPosition(nextPosition);
                } else {
                    //the next row is spanCount positions after in grid layout
                    int nextPosition = firstChild + spanCount;
                    return layoutManager.findViewByPosition(nextPosition);
                }
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Below API 17 the locale's layout direction is unavailable, so LTR is assumed. The check
     * reads the default locale, not the RecyclerView's own layout direction.
     */
    private boolean isRtl() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                ? false
                : TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * START and TOP report the first completely visible position, while END and BOTTOM report the
     * last. The result can be NO_POSITION when no item is fully visible, and the listener skips
     * that value.
     */
    private int getSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.START || gravity == Gravity.TOP) {
                return ((LinearLayoutManager) layoutManager)
                        .findFirstCompletelyVisibleItemPosition();
            } else if (gravity == Gravity.END || gravity == Gravity.BOTTOM) {
                return ((LinearLayoutManager) layoutManager)
                        .findLastCompletelyVisibleItemPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Gives the signed scroll that brings the view's decorated end to the padded end edge. For
     * example, an end of 500 against 480 gives 20. With rtl set and fromEnd false, it returns the
     * start distance instead.
     */
    private int distanceToEnd(View targetView, OrientationHelper helper, boolean fromEnd) {
        if (rtl && !fromEnd) {
            return distanceToStart(targetView, helper, true);
        }
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private View findEndView(RecyclerView.LayoutManager layoutManager,
                             OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastChild;
            // Mirrors findStartView: the item nearest the end edge is the last visible one, or the
            // first one in a reversed layout.
            final boolean reverseLayout = ((LinearLayoutManager) layoutManager).getReverseLayout();
            if (reverseLayout) {
                lastChild = ((LinearLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();
            } else {
                lastChild = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            }

            int spanCount = 1;
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            if (lastChild == RecyclerView.NO_POSITION) {
                return null;
            }

            final View child = layoutManager.findViewByPosition(lastChild);
            // In LTR this is the space from the child's decorated start to the helper's end, which
            // is the part still on screen at the end edge. In RTL it is the child's decorated end
            // coordinate.
            int elRight;
            if (rtl) {
                elRight = helper.getDecoratedEnd(child);
            } else {
                //ltr
                elRight = helper.getEnd() - helper.getDecoratedStart(child);
            }

            float visibleWidth = (float) elRight / (float) helper.getDecoratedMeasurement(child);

            // Here the far end is the beginning of the data: position 0 completely visible, or the
            // last position when the layout is reversed.
            boolean endEnd = false;
            if (reverseLayout) {
                if (((LinearLayoutManager) layoutManager)
                        .findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {
                    endEnd = true;
                }
            } else {
                if (((LinearLayoutManager) layoutManager)
                        .findFirstCompletelyVisibleItemPosition() == 0) {
                    endEnd = true;
                }
            }

            // The outcomes match findStartView, except the next row lies spanCount positions
            // earlier in a normal layout. For example, lastChild 9 with spanCount 3 gives position
            // 6.
            if (visibleWidth > 0.5f && !endEnd) {
                return child;
            } else if (snapToEnd && endEnd) {
                return child;
            } else if (!endEnd) {
                if (reverseLayout) {
                    //the next row is spanCount positions after in grid layout
                    int nextPosition = lastChild + spanCount;
                    return layoutManager.findViewByPosition(nextPosition);
                } else {
                    //the next row is spanCount positions before in grid layout
                    int nextPosition = lastChild - spanCount;
                    return layoutManager.findViewByPosition(nextPosition);
                }
            } else {
                return null;
            }
        }
        return null;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Horizontal gravities measure with the horizontal helper and vertical ones with the vertical
     * helper. A layout manager that is not a LinearLayoutManager gets null.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = null;
        if (layoutManager instanceof LinearLayoutManager) {
            switch (gravity) {
                case Gravity.START:
                    view = findStartView(layoutManager, getHorizontalHelper(layoutManager));
                    break;
                case Gravity.END:
                    view = findEndView(layoutManager, getHorizontalHelper(layoutManager));
                    break;
                case Gravity.BOTTOM:
                    view = findEndView(layoutManager, getVerticalHelper(layoutManager));
                    break;
                case Gravity.TOP:
                    view = findStartView(layoutManager, getVerticalHelper(layoutManager));
                    break;
            }
        }
        // Lets the scroll listener report a position only after a pass that actually found a snap
        // target.
        scrolled = view != null;

        return view;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Clears any fling listener so the later superclass attach does not reject this
            // RecyclerView.
            recyclerView.setOnFlingListener(null);
            // The layout direction is captured once here, so a locale change after attaching goes
            // unnoticed.
            if (gravity == Gravity.START || gravity == Gravity.END) {
                rtl = isRtl();
            }
            if (listener != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * out[0] is the x scroll and out[1] the y scroll, and an axis the manager cannot scroll stays
     * 0. On the horizontal axis any gravity other than START uses the end distance; on the
     * vertical axis any gravity other than TOP does.
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager,
                                              View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (gravity == Gravity.START) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else {
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            } else {
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            }
        } else {
            out[1] = 0;
        }
        return out;
    }


    /**
     * When scrolling goes idle after findSnapView found a target, this reports the edge position
     * once and resets the flag. Entering the settling state also resets it, so only a later
     * findSnapView can arm it again.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                if (listener != null) {
                    int pos = getSnapPosition(recyclerView);
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onPositionSelected(pos);
                    }
                }
                scrolled = false;
            }
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                scrolled = false;
            }
        }
    };
}
