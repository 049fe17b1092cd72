package talvarix.internal;

import java.text.SimpleDateFormat;

/**
 * Gives each thread its own SimpleDateFormat with pattern "yyyyMMddHHmmss", created on that
 * thread's first get, because SimpleDateFormat is not thread-safe.
 */
public final class SecondDateFormatHolder extends ThreadLocal {
	public SecondDateFormatHolder() {
		super();
	}

	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yyyyMMddHHmmss");
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}
}
