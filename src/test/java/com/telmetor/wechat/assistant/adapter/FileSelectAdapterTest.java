package com.telmetor.wechat.assistant.adapter;

import com.telmetor.wechat.assistant.bean.MyFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The group rules under the date lists: a header follows its items; deleting drops headers left empty. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectAdapterTest {

    @Test
    public void headerFollowsItsGroupAndEmptyHeadersGo() {
        MyFile h1 = new MyFile(null, "2024-03-12");
        MyFile a = new MyFile("/a.jpg", "2024-03-12");
        MyFile b = new MyFile("/b.jpg", "2024-03-12");
        MyFile h2 = new MyFile(null, "2024-03-11");
        MyFile c = new MyFile("/c.jpg", "2024-03-11");
        MyFile h3 = new MyFile(null, "2024-03-10");
        MyFile d = new MyFile("/d.jpg", "2024-03-10");
        PicVideoAdapter adapter = new PicVideoAdapter(null);
        adapter.setItems(new ArrayList<>(Arrays.asList(h1, a, b, h2, c, h3, d)));

        assertEquals(1, adapter.selectItem(a));
        assertFalse(adapter.isSelected(h1));
        // The last item of a group selects its header, which the count leaves out.
        assertEquals(2, adapter.selectItem(b));
        assertTrue(adapter.isSelected(h1));
        assertFalse(adapter.isSelected(h2));
        assertEquals(3, adapter.selectItem(d));
        assertTrue(adapter.isSelected(h3));
        assertEquals(2, adapter.deselectItem(a));
        assertFalse(adapter.isSelected(h1));
        assertTrue(adapter.isSelected(h3));

        // h1 is left before another header and h3 last: both go, h2 keeps c.
        adapter.deleteItems(new ArrayList<>(Arrays.asList(a, b, d)));
        assertEquals(Arrays.asList(h2, c), adapter.items);
    }
}
