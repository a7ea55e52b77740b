package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

public class StringOption extends SettingDefinition {

	/**
	 * Sets when a string will be case corrected at the entry in a configuration
	 */
	public static enum CaseMode {
		/** Forces the string to Uppercase */
		FORCE_UPPERCASE,
		/** Forces the string to Lowercase */
		FORCE_LOWERCASE,
		/** Ignore the case and stores the string as it is */
		IGNORE
	}

	/** Specifies when and how a string will be case corrected */
	protected final CaseMode caseMode;
	/** The minimum length the string value can be */
	protected final int minLength;
	/** The maximum length the string value can be */
	protected final int maxLength;

	/**
	 * The full constructor which initializes all the settings a stringoption
	 *
	 * @param caseMode the case mode initiated to the string
	 * @param defaultValue the default value for the string
	 * @param allowedValues the allowed values for this particular string
	 * @param minLength the minimum length of the string
	 * @param maxLength the maximum length of the string
	 * @param rangePolicy the behaviour of the system for values out of the min
	 * and max length range
	 * @param required true if the string have to be already initialized
	 * @param source the source from which the string will be taken
	 * @param name the name
	 */
	protected StringOption(CaseMode caseMode, String defaultValue,
			Set allowedValues, Integer minLength, Integer maxLength,
			RangePolicy rangePolicy, boolean required, ArgumentsLike source,
			String name) {
		// The default is case corrected before the superclass stores it, so parse can return it
		// unchanged.
		super(applyCase(defaultValue, caseMode), allowedValues, rangePolicy,
				required, source, name);
		this.caseMode = caseMode;
		// A missing minimum becomes 0 and a missing maximum becomes 100000000. A given maximum
		// must be at least the minimum.
		if (minLength != null) {
			MathUtils.checkLongInRange(minLength, 0, Integer.MAX_VALUE);
			this.minLength = minLength;
		} else {
			this.minLength = 0;
		}
		if (maxLength != null) {
			MathUtils.checkLongInRange(maxLength, minLength != null ? minLength
					: 0, Integer.MAX_VALUE);
			this.maxLength = maxLength;
		} else {
			this.maxLength = 100000000;
		}
		// The default must already satisfy the length bounds. Its length is checked as given, not
		// after case correction.
		if (defaultValue != null) {
			MathUtils.checkLongInRange(defaultValue.length(), this.minLength,
					this.maxLength);
		}
		// The normalization of strings only applies if there is a value
		// validation.
		if (this.allowedValues != null && !this.allowedValues.isEmpty()
				&& caseMode != CaseMode.IGNORE) {
			// Allowed values are rewritten in place to the same case that parse applies, so
			// comparisons match. Values differing only in case collapse, so "Abc" and "ABC" become
			// one entry under FORCE_UPPERCASE.
			final Set values = new HashSet();
			for (Object value : this.allowedValues) {
				values.add(applyCase((String) value, caseMode));
			}
			this.allowedValues.clear();
			this.allowedValues.addAll(values);

		}

	}

	/**
	 * @param caseMode the case mode initiated to the string
	 * @param minLength the minimum length of the string
	 * @param maxLength the maximum length of the string
	 * @param allowedValues allowed values for the string
	 */
	protected StringOption(CaseMode caseMode, String defaultValue,
			Integer minLength, Integer maxLength, RangePolicy rangePolicy,
			boolean required, ArgumentsLike source, String name,
			String... allowedValues) {
		this(caseMode, defaultValue, new StringSetBuilder(allowedValues)
				.build(), minLength, maxLength, rangePolicy,
						required, source, name);
	}

	/**
	 * No case change, no default, no allowed values, REJECT policy, required.
	 */
	public StringOption(ArgumentsLike source, String name) {
		this(CaseMode.IGNORE, null, null, null, null, RangePolicy.REJECT, true,
				source, name);
	}

	/**
	 * A null value is returned as null. toUpperCase and toLowerCase without a locale use the
	 * default locale.
	 */
	public static String applyCase(String value, CaseMode force) {
		if (value == null) {
			return null;
		}
		switch (force) {
			case FORCE_UPPERCASE:
				return value.toUpperCase();
			case FORCE_LOWERCASE:
				return value.toLowerCase();
			case IGNORE:
			default:
				return value;
		}
	}

	@Override
	protected boolean allowsFallback() {
		return false;
	}

	/** @return a clamped string */
	protected String padOrTruncate(String value) {
		if (value == null) {
			return null;
		}
		final int len = value.length();
		final int normalized = (int) clampLength(value.length());
		if (len != normalized) {
			if (len < normalized) {
				return new StringBuilder(value)
						.append(StringUtils.repeat(" ", normalized - len))
						.toString();
			} else {
				return value.substring(0, normalized);
			}
		}
		return value;
	}

	/**
	 * Checks the given length against the minimum and maximum length of the
	 * string and handles it according to the range policy.
	 *
	 * @param length the length to check
	 * @return the length itself when it is in range, otherwise the value the
	 *         range policy gives.
	 */
	protected long clampLength(long length) {
		// Lengths in range come back unchanged. REJECT throws and CLIP returns the violated bound.
		if (length < minLength) {
			switch (rangePolicy) {
			case REJECT: {
				throw new IllegalArgumentException(
						name + " length out of range, less than " + minLength
								+ ": " + length);
			}
			case CLIP: {
				return minLength;
			}
			case DEFAULT: {
				if (defaultValue != null) {
					return ((String) defaultValue).length();
				} else {
					throw new IllegalArgumentException(name
							+ " length out of range, less than " + minLength
							+ ": " + length);
				}
			}
			}
		} else if (length > maxLength) {
			switch (rangePolicy) {
			case REJECT: {
				throw new IllegalArgumentException(
						name + " length out of range, bigger than " + maxLength
								+ ": " + length);
			}
			case CLIP: {
				return maxLength;
			}
			case DEFAULT: {
				if (defaultValue != null) {
					return ((String) defaultValue).length();
				} else {
					throw new IllegalArgumentException(
							name + " length out of range, bigger than "
									+ maxLength + ": " + length);
				}
			}
			}
		}
		return length;
	}

	@Override
	protected Object normalize(Object obj) {
		return padOrTruncate((String) obj);
	}

	/**
	 * A null or empty raw value falls back to the default, which was already case corrected. With
	 * no default it throws.
	 */
	@Override
	protected String parse(String raw) {
		if (raw == null || raw.isEmpty()) {
			if (defaultValue == null) {
				throw new IllegalArgumentException(
						name + " should have a value");
			}
			return (String) defaultValue;
		} else {
			return applyCase(raw, caseMode);
		}
	}

	/**
	 * Allows to change the acceptable values of a option
	 *
	 * @param allowedValues allowed values for the string option
	 * @return a new Stringoption with the changed values
	 */
	public StringOption withValues(String... allowedValues) {
		// Everything except the allowed values is carried over. The new values replace the old
		// ones.
		return new StringOption(caseMode, (String) defaultValue, minLength, maxLength,
				rangePolicy, required, source, name, allowedValues);

	}

	/**
	 * @return a new string option with the values converted to lowercase
	 */
	public StringOption withLowerCase() {
		// The range policy becomes REJECT whatever this option used.
		return new StringOption(CaseMode.FORCE_LOWERCASE,
				defaultValue == null ? null : ((String) defaultValue).toLowerCase(),
				allowedValues, minLength, maxLength, RangePolicy.REJECT,
				required, source, name);
	}

	/**
	 * A default can be set only once. The new option is no longer required, even when the default
	 * given is null.
	 */
	public StringOption withDefault(String defaultValue) {
		if (this.defaultValue != null) {
			throw new IllegalArgumentException(
					"cannot default anymore, already has default: "
							+ defaultValue);
		}
		return new StringOption(caseMode, defaultValue, allowedValues,
				minLength, maxLength, rangePolicy, false, source, name);
	}

	/**
	 * @return a new string option with a default value of empty string instead of
	 * null as default
	 */
	public StringOption withEmptyDefault() {
		return this.withDefault("");
	}

	/**
	 * @return a new string option with a default value of <code>null</code>
	 */
	public StringOption withNullDefault() {
		return this.withDefault(null);
	}

	/**
	 * @return a new string option that has to be given: it has no default
	 */
	public StringOption required() {
		return new StringOption(caseMode, null, allowedValues, minLength,
				maxLength, rangePolicy, true, source, name);
	}

}
