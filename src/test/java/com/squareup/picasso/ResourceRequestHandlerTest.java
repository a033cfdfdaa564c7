/*
 * Tests Picasso's ResourceRequestHandler under Robolectric with a mipmap from the app's own
 * resources. canHandleRequest must accept an android.resource URI and any request that carries a
 * resource id, even one with an https URI, and must refuse a plain https request. load then
 * decodes the image by id, and the test checks its 50-pixel width and that it reports DISK as its
 * source.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J56: ResourceRequestHandler takes android.resource URIs and resource-id requests and decodes the image.
 * (In Picasso's package: the handler is package-private.)
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceRequestHandlerTest {

    @Test
    public void decodesResourceImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResourceRequestHandler handler = new ResourceRequestHandler(context);
        // getIdentifier returns 0 when no such resource exists, and the load below would then
        // fail, so this mipmap must be in the test's merged resources.
        int id = context.getResources().getIdentifier("hc_icon_bubble_0", "mipmap", context.getPackageName());
        Uri byName = Uri.parse("android.resource://" + context.getPackageName() + "/mipmap/hc_icon_bubble_0");

        assertTrue(handler.canHandleRequest(new Request.Builder(byName).build()));
        // Builder(uri, resourceId, config): a request with a nonzero resource id is accepted
        // because of the id, whatever scheme the URI has.
        assertTrue(handler.canHandleRequest(new Request.Builder(Uri.parse("https://h5.example/icon.png"), id, null).build()));
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("https://h5.example/icon.png")).build()));

        // the 50 x 50 icon
        RequestHandler.Result full = handler.load(new Request.Builder(id).build(), 0);
        assertEquals(50, full.getBitmap().getWidth());
        assertEquals(Picasso.LoadedFrom.DISK, full.getLoadedFrom());
    }
}
