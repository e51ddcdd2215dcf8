/*
 * Game-loop states shared by AndroidGame's lifecycle callbacks and its render thread.
 */
package com.quatelix.framework.impl;

enum GLGameState {
    Initialized,
    Running,
    Paused,
    Finished,
    Idle
}
