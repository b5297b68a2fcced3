package com.pelvodor.application;

/**
 * A queued request to move an xlet to another state.
 */
class Target {

	int targetState;

	/** For DESTROYED: destroy even when the xlet refuses. */
	boolean unconditional;

	/** byApi: the request came through the AppProxy API (not kept). */
	Target(int targetState, boolean byApi) {
		this(targetState, byApi, false);
	}

	Target(int targetState, boolean byApi, boolean unconditional) {
		this.targetState = targetState;
		this.unconditional = unconditional;
	}
}
