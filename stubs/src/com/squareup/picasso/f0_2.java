/*
 * Stand-in for Picasso's Utils, by the minified names the code uses: n the Resources a request's image is
 * in, m its resource id (from the request, or from an android.resource://package/id or
 * android.resource://package/type/name uri).
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.util.List;

class f0_2 {
    static Resources n(Context context, w_2 data) throws FileNotFoundException {
        if (data.e != 0 || data.d == null) {
            return context.getResources();
        }
        String pkg = data.d.getAuthority();
        if (pkg == null) {
            throw new FileNotFoundException("No package in " + data.d);
        }
        try {
            return context.getPackageManager().getResourcesForApplication(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException("No resources for package of " + data.d);
        }
    }

    static int m(Resources res, w_2 data) throws FileNotFoundException {
        if (data.e != 0 || data.d == null) {
            return data.e;
        }
        List<String> segments = data.d.getPathSegments();
        int id = 0;
        if (segments.size() == 1 && segments.get(0).matches("\\d+")) {
            id = Integer.parseInt(segments.get(0));
        } else if (segments.size() == 2) {
            id = res.getIdentifier(segments.get(1), segments.get(0), data.d.getAuthority());
        }
        if (id == 0) {
            throw new FileNotFoundException("No resource for " + data.d);
        }
        return id;
    }
}
