/*
 * Checks the attachments tab of the main screen from end to end. It writes a two-day-old PDF and a
 * current picture under the user's attachment folder, starts the main screen, selects the third
 * tab and lays out its list. Each row is read either as a date header or as a name-and-size line,
 * and the icons and scale type of the file rows are checked. A tap on the PDF row must start a
 * view intent that reaches the file through a content URI.
 */
package com.telmetor.wechat.assistant;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import inno.weixin.wechat.qq.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The attachment tab groups files by date, newest first, and a tap opens one in a viewer. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTabTest {

    @Test
    public void attachmentsGroupedByDateAndTapOpensViewer() throws Exception {
        long now = System.currentTimeMillis();
        byte[] pdf = new byte[2048];
        pdf[0] = '%';
        // The PDF is dated two days back, so it falls under its own date header after today's
        // picture.
        TestSupport.putFile(TestSupport.WX_USER + "attachment/report.pdf", pdf, now - 2 * TestSupport.DAY);
        TestSupport.putImage(TestSupport.WX_USER + "attachment/photo.jpg", now);
        MainActivity activity = TestSupport.startMain();
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        TestSupport.settle();
        // The list comes from the fragment the pager shows now, so the tab must be selected and
        // settled first; laying it out creates the child rows read below.
        RecyclerView list = activity.getCurrentMainFragment().getView().findViewById(R.id.recyclerView);
        TestSupport.layOut(list);

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            // Header rows have a title view and file rows do not, so a missing title marks a file
            // row, read as its name, a space and its size text.
            texts.add(title != null ? title.getText().toString()
                    : ((TextView) row.findViewById(R.id.name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.desc)).getText());
        }
        // The picture's size is read back from the written file, because the image helper sets its
        // byte count; the PDF's size is the 2048 bytes written above.
        assertEquals(Arrays.asList(
                DateFormat.format("yyyy-MM-dd", now).toString(),
                "photo.jpg " + Formatter.formatFileSize(activity, TestSupport.external(TestSupport.WX_USER + "attachment/photo.jpg").length()),
                DateFormat.format("yyyy-MM-dd", now - 2 * TestSupport.DAY).toString(),
                "report.pdf " + Formatter.formatFileSize(activity, 2048)), texts);
        // The pdf row shows its type icon and the WeChat source icon; the picture is its own thumbnail.
        View pdfRow = list.getChildAt(3);
        // Child 3 is the PDF row, after today's header, the photo and the older header; each
        // resource id is compared through the shadow of the drawable.
        assertEquals(R.drawable.filetype_pdf, shadowOf(((ImageView) pdfRow.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_wechat, shadowOf(((ImageView) pdfRow.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) list.getChildAt(1).findViewById(R.id.imageView)).getScaleType());

        pdfRow.performClick();
        // Robolectric records started activities instead of launching them, so the view intent is
        // read from the shadow.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        Uri uri = intent.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("inno.weixin.wechat.qq.fileprovider", uri.getAuthority());
        assertEquals("/external/" + TestSupport.WX_USER + "attachment/report.pdf", uri.getPath());
    }
}
