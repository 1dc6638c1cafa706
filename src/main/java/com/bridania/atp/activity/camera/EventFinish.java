package com.bridania.atp.activity.camera;

/**
 * Posted on the event bus to close the camera.
 */
public class EventFinish {
}
