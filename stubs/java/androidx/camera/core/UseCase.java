/* Stand-in for CameraX (androidx.camera, not served by the registry here): what can be bound to a camera. */
package androidx.camera.core;

public abstract class UseCase {
}
