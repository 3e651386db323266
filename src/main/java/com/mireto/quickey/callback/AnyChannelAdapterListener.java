/*
 * Each callback pairs one nested state enum with a message, one callback per enum. For example, a
 * pay result arrives at onPayResult as PAY_SUCCESS, PAY_SUBMIT, PAY_FAILED_ERROR or PAY_UNLOGIN.
 */
package com.mireto.quickey.callback;

/**
 * What the SDK reports to the game: each result comes as a state and a message.
 */
public interface AnyChannelAdapterListener {

	enum ANTI_STATE {
		NOMESSAGE
	}

	enum EXIT_STATE {
		EXIT, ENTER_BBS
	}

	enum INITIALIZE_STATE {
		INIT_SUCCESS, INIT_FAILED
	}

	enum PAY_STATE {
		PAY_SUCCESS, PAY_SUBMIT, PAY_FAILED_ERROR, PAY_UNLOGIN
	}

	enum REAL_NAME_SIGNIN_STATE {
		REAL_NAME_SIGNIN_OVER
	}

	/**
	 * Covers login, logout and account switching, each with success and failure, plus a state for
	 * a logout the user started.
	 */
	enum USER_STATE {
		LOGIN_SUCC, LOGIN_ERROR, LOGOUT_SUCC, LOGOUT_FAILED, USER_INITIATIVE_LOGOUT_SUCC,
		SWITCH_ACCOUNT_SUCC, SWITCH_ACCOUNT_FAILED
	}

	void onAntiAddictionResult(ANTI_STATE state, String msg);

	void onExitResult(EXIT_STATE state, String msg);

	void onInitializeResult(INITIALIZE_STATE state, String msg);

	void onPayResult(PAY_STATE state, String msg);

	void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg);

	void onUserState(USER_STATE state, String msg);
}
