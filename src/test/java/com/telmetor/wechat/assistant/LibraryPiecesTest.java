/*
 * Exercises pieces taken from libraries on their own, outside any screen. A list with a fixed
 * layout gives known item positions for the gravity snap helpers, whose chosen view and remaining
 * distance are checked for each edge. The image type sniffer is fed files that hold only a few
 * leading bytes. Two object pools are checked for creating objects on demand, handing back
 * released ones and keeping to their size.
 */
package com.telmetor.wechat.assistant;

import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;
import com.github.piasy.biv.b.ImageInfoExtractor;
import com.github.veltarex.GravityLinearSnapHelper;
import com.github.veltarex.GravityPagerSnapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The snap helpers' targets and distances, the image type sniffer, the object pools. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /** Ten 300 px items in a 1000 px list with 20 px padding, scrolled 200 px: item 0 shows 120 px. */
    private static RecyclerView scrolledList(int orientation) {
        // The list is measured and laid out by hand at 1000 by 1000 px, so item positions do not
        // depend on any window.
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setPadding(20, 20, 20, 20);
        list.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(300, 300));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // A linear manager scrolls only along its orientation, so one axis of this scroll is
        // ignored and the other part of each distance stays 0.
        list.scrollBy(200, 200);
        return list;
    }

    /**
     * findSnapView picks the view for the helper's gravity, and calculateDistanceToFinalSnap
     * returns the x and y scroll still needed to line it up; distance is that pair.
     */
    private static void assertSnap(SnapHelper helper, RecyclerView list, int position, int... distance) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        View target = helper.findSnapView(manager);
        assertEquals(position, manager.getPosition(target));
        assertArrayEquals(distance, helper.calculateDistanceToFinalSnap(manager, target));
    }

    @Test
    public void snapHelpersSnapToStartEndTopAndBottom() {
        // START passes over item 0 (less than half shown) to item 1 at 120 px: 100 px to the
        // padding; END takes item 3 (720..1020), 40 px past the end padding.
        RecyclerView row = scrolledList(RecyclerView.HORIZONTAL);
        assertSnap(new GravityPagerSnapHelper(Gravity.START, false, null), row, 1, 100, 0);
        assertSnap(new GravityPagerSnapHelper(Gravity.END, false, null), row, 3, 40, 0);
        RecyclerView column = scrolledList(RecyclerView.VERTICAL);
        // The vertical list gives the same numbers for TOP and BOTTOM as the row gave for START
        // and END, now along y.
        assertSnap(new GravityLinearSnapHelper(Gravity.TOP, false, null), column, 1, 0, 100);
        assertSnap(new GravityLinearSnapHelper(Gravity.BOTTOM, false, null), column, 3, 0, 40);

        // A two-column grid replaces the linear manager, and the pager helper must refuse it when
        // it is attached.
        column.setLayoutManager(new GridLayoutManager(column.getContext(), 2));
        try {
            new GravityPagerSnapHelper(Gravity.START, false, null).attachToRecyclerView(column);
            fail("a grid is no pager");
        } catch (IllegalStateException expected) {
        }
        try {
            // The gravity is checked when the helper is built, before any list is attached.
            new GravityLinearSnapHelper(Gravity.START | Gravity.TOP, false, null);
            fail("one gravity only");
        } catch (IllegalArgumentException expected) {
        }
    }

    private static int sniff(String name, String head) throws Exception {
        File file = TestSupport.putFile("img/" + name, head.getBytes(StandardCharsets.ISO_8859_1), 0);
        return ImageInfoExtractor.getImageType(file);
    }

    @Test
    public void imageTypeFromFirstBytes() throws Exception {
        assertEquals(1, sniff("a.gif", "GIF89a\0\0"));
        // WebP needs RIFF, four size bytes and then WEBP at offset 8; the same frame with WAVE
        // there gives 0.
        assertEquals(2, sniff("b.webp", "RIFF\1\2\3\4WEBPVP8 "));
        // Type 0 is the still image, and it also covers a JPEG, a head too short to match and a
        // file that does not exist.
        assertEquals(0, sniff("c.jpg", "\u00ff\u00d8\u00ff\u00e0 JFIF"));
        assertEquals(0, sniff("d.webp", "RIFF\1\2\3\4WAVE"));
        assertEquals(0, sniff("e.gif", "GI"));
        assertEquals(0, ImageInfoExtractor.getImageType(TestSupport.external("img/none.gif")));
        assertEquals("GIF", ImageInfoExtractor.typeName(1));
        assertEquals("WEBP", ImageInfoExtractor.typeName(2));
        assertEquals("STILL_IMAGE", ImageInfoExtractor.typeName(0));
    }

    /**
     * The smallest poolable object, since FactoryPools.simple accepts only types that hand out a
     * StateVerifier.
     */
    static class Pooled implements FactoryPools.Poolable {
        private final StateVerifier verifier = StateVerifier.newInstance();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void poolsCreateOnDemandAndResetOnRelease() {
        Pools.Pool<List<String>> lists = FactoryPools.threadSafeList();
        // An empty pool creates a fresh list, and release clears the list and returns true, so the
        // next acquire returns that same object, now empty.
        List<String> list = lists.acquire();
        assertTrue(list.isEmpty());
        list.add("x");
        assertTrue(lists.release(list));
        List<String> again = lists.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
        // The one list is out again and the pool is empty, so this acquire creates a new list.
        assertNotSame(again, lists.acquire());

        int[] created = {0};
        // The factory's calls are counted in a one-element array, because a lambda cannot assign a
        // local int.
        Pools.Pool<Pooled> pool = FactoryPools.simple(1, () -> {
            created[0]++;
            return new Pooled();
        });
        // The pool holds at most one object. Two acquires from it while empty call the factory
        // twice, and releasing the first fills the only slot, so releasing the second returns
        // false. The next acquire then hands back the first without creating a third.
        Pooled first = pool.acquire();
        Pooled second = pool.acquire();
        assertEquals(2, created[0]);
        assertTrue(pool.release(first));
        assertFalse(pool.release(second));
        assertSame(first, pool.acquire());
        assertEquals(2, created[0]);
    }
}
