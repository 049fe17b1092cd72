package talvarix.internal;

import java.text.SimpleDateFormat;

/**
 * Gives each thread its own SimpleDateFormat with pattern "yyyyMMddHHmmssSSS", created on that
 * thread's first get, because SimpleDateFormat is not thread-safe.
 */
public final class MillisDateFormatHolder extends ThreadLocal {
	public MillisDateFormatHolder() {
		super();
	}

	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS");
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}
}
