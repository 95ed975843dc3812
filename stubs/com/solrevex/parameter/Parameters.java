// Stand-in for the host program's Parameters: an operator's parameter types and the values set.
package com.solrevex.parameter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Parameters {
	private Map<String, ParameterType> types = new LinkedHashMap<String, ParameterType>();
	private Map<String, Object> values = new HashMap<String, Object>();

	public Parameters(List<ParameterType> types) {
		for (ParameterType t : types)
			this.types.put(t.getKey(), t);
	}

	/** Keys of the types and of the values set. */
	public Set<String> getKeys() {
		Set<String> keys = new LinkedHashSet<String>(types.keySet());
		keys.addAll(values.keySet());
		return keys;
	}

	public ParameterType getParameterType(String key) {
		return types.get(key);
	}

	public void setParameter(String key, Object value) {
		values.put(key, value);
	}

	/** The value set, else the type's default, else null. */
	public Object getParameter(String key) {
		if (values.containsKey(key))
			return values.get(key);
		ParameterType t = types.get(key);
		return t == null ? null : t.getDefaultValue();
	}

	/** The values set, for writing. */
	public Map<String, Object> getValues() {
		return values;
	}
}
