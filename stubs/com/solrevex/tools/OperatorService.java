// Stand-in for the host program's OperatorService: creates the operators named in the plug-in's
// registry operators.xml.
package com.solrevex.tools;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorChain;
import com.solrevex.operator.OperatorDescription;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OperatorService {
	private static Map<String, String> registry;

	private static synchronized Map<String, String> registry() throws Exception {
		if (registry == null) {
			registry = new HashMap<String, String>();
			registry.put("OperatorChain", OperatorChain.class.getName());
			NodeList ops = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(OperatorService.class.getResourceAsStream("/operators.xml"))
					.getElementsByTagName("operator");
			for (int i = 0; i < ops.getLength(); i++) {
				Element e = (Element) ops.item(i);
				registry.put(e.getAttribute("name"), e.getAttribute("class"));
			}
		}
		return registry;
	}

	/** A new operator of the registered name; null when no operator has that name. */
	public static Operator createOperator(String name) throws Exception {
		String className = registry().get(name);
		if (className == null)
			return null;
		return new OperatorDescription(name, Class.forName(className)).createOperatorInstance();
	}
}
