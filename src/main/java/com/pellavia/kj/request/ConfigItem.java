package com.pellavia.kj.request;

/**
 * A chat message: value the time, tag the text, name the sender; enabled marks the service's
 * messages.
 */
public class ConfigItem {
	private String name;
	private String value;
	private String tag;
	private boolean enabled;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
