// Stand-in for the outside library MALLET (edu.umass.cs.mallet.base): only what ExampleSetIterator uses.
package edu.umass.cs.mallet.base.types;

public class Instance {
	Object data;

	public Instance (Object data, Object target, Object name, Object source) {
		this.data = data;
	}

	public Object getData () {
		return data;
	}
}
