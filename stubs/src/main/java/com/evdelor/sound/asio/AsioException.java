// Stand-in for com.evdelor.sound.asio.AsioException, the error of the Windows ASIO driver host.
// Unchecked, as the callers catch it around plain Line calls.
package com.evdelor.sound.asio;

public class AsioException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AsioException(String message) {
		super(message);
	}
}
