/*
 * Declares an empty abstract class with no fields or methods.
 */
package org.webrtc.mozi.voiceengine.device;

abstract public class AudioDeviceBase {
}
