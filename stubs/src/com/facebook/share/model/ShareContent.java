// Stand-in for the Facebook SDK's ShareContent: what ShareDialog shows. The stand-in share screen
// shows nothing, so content only has to be built.
package com.facebook.share.model;

public abstract class ShareContent {
}
