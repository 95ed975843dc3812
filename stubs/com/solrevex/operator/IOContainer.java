// Stand-in for the host program's IOContainer: the objects passed between operators.
package com.solrevex.operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IOContainer {
	private List<IOObject> objects;

	public IOContainer(IOObject... objects) {
		this.objects = new ArrayList<IOObject>(Arrays.asList(objects));
	}

	public IOObject[] getIOObjects() {
		return objects.toArray(new IOObject[objects.size()]);
	}

	/** The first object of the class, left in the container; null when there is none. */
	public IOObject get(Class<?> c) {
		for (IOObject o : objects)
			if (c.isInstance(o))
				return o;
		return null;
	}

	/** Takes the first object of the class out of the container. */
	IOObject remove(Class<?> c) {
		IOObject o = get(c);
		objects.remove(o);
		return o;
	}
}
