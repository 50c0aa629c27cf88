// Stand-in for com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer-Android): holds the fetched
// animation file.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
