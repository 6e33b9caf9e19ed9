// Stand-in for FishBun's GlideAdapter (library not served here): an empty marker.
package com.sangcomz.fishbun.adapter.image.impl;

public class GlideAdapter {
}
