// Stand-in for the host program's Operator: parameters, input and output, and the XML form that
// process files and GPPreprocessing use.
package com.solrevex.operator;

import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.Parameters;
import com.solrevex.tools.LogService;
import com.solrevex.tools.OperatorService;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class Operator {
	private OperatorDescription description;
	private Parameters parameters;
	private List<Value> values = new ArrayList<Value>();
	protected IOContainer input = new IOContainer();
	OperatorChain parent;

	public Operator(OperatorDescription description) {
		this.description = description;
	}

	public String getName() {
		return description.getName();
	}

	public abstract IOObject[] apply() throws OperatorException;

	public abstract Class[] getInputClasses();

	public abstract Class[] getOutputClasses();

	public List<ParameterType> getParameterTypes() {
		return new ArrayList<ParameterType>();
	}

	public Parameters getParameters() {
		if (parameters == null)
			parameters = new Parameters(getParameterTypes());
		return parameters;
	}

	public void setParameter(String key, String value) {
		getParameters().setParameter(key, value);
	}

	/** Sets a list parameter: a list of Object[] {key, value}. */
	public void setListParameter(String key, List<Object[]> list) {
		getParameters().setParameter(key, list);
	}

	/** The value, else the default, else null. */
	public Object getParameter(String key) {
		Object value = getParameters().getParameter(key);
		return value == null || value instanceof List ? value : value.toString();
	}

	public List getParameterList(String key) {
		return (List) getParameters().getParameter(key);
	}

	public String getParameterAsString(String key) throws UserError {
		Object value = getParameter(key);
		if (value == null)
			throw new UserError(this, 205, key);
		return value.toString();
	}

	public int getParameterAsInt(String key) throws UserError {
		return Integer.parseInt(getParameterAsString(key).trim());
	}

	public double getParameterAsDouble(String key) throws UserError {
		return Double.parseDouble(getParameterAsString(key).trim());
	}

	public boolean getParameterAsBoolean(String key) {
		Object value = getParameter(key);
		return value != null && Boolean.valueOf(value.toString().trim()).booleanValue();
	}

	public File getParameterAsFile(String key) throws UserError {
		return new File(getParameterAsString(key));
	}

	public LogService getLog() {
		return LogService.getGlobal();
	}

	public Charset getEncoding() {
		return Charset.forName("UTF-8");
	}

	public void addValue(Value value) {
		values.add(value);
	}

	/** Takes this operator out of its chain. */
	public void remove() {
		if (parent != null)
			parent.removeOperator(this);
	}

	/** Takes the first input object of the class. */
	public <T extends IOObject> T getInput(Class<T> c) throws UserError {
		IOObject o = input.remove(c);
		if (o == null)
			throw new UserError(this, 122, c.getSimpleName());
		return c.cast(o);
	}

	/** Applies this operator: its output, followed by the input it did not take. */
	public IOContainer apply(IOContainer in) throws OperatorException {
		input = new IOContainer(in.getIOObjects());
		IOObject[] output = apply();
		List<IOObject> all = new ArrayList<IOObject>();
		if (output != null)
			for (IOObject o : output)
				all.add(o);
		for (IOObject o : input.getIOObjects())
			all.add(o);
		input = new IOContainer();
		return new IOContainer(all.toArray(new IOObject[all.size()]));
	}

	private static String escape(Object s) {
		return s.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** This operator, its parameters and its inner operators as XML. */
	public String getXML(String indent) {
		StringBuffer b = new StringBuffer(indent + "<operator class=\"" + getName() + "\">\n");
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(getParameters().getValues()).entrySet()) {
			if (e.getValue() instanceof List) {
				b.append(indent + "  <list key=\"" + escape(e.getKey()) + "\">\n");
				for (Object o : (List) e.getValue()) {
					Object[] pair = (Object[]) o;
					b.append(indent + "    <parameter key=\"" + escape(pair[0]) + "\" value=\"" + escape(pair[1]) + "\"/>\n");
				}
				b.append(indent + "  </list>\n");
			} else {
				b.append(indent + "  <parameter key=\"" + escape(e.getKey()) + "\" value=\"" + escape(e.getValue()) + "\"/>\n");
			}
		}
		if (this instanceof OperatorChain)
			for (int i = 0; i < ((OperatorChain) this).getNumberOfOperators(); i++)
				b.append(((OperatorChain) this).getOperator(i).getXML(indent + "  "));
		return b.append(indent + "</operator>\n").toString();
	}

	/** Builds an operator, with its parameters and inner operators, from its XML. */
	public static Operator createFromXML(Element element) throws OperatorException {
		Operator op;
		try {
			op = OperatorService.createOperator(element.getAttribute("class"));
		} catch (Exception e) {
			throw new OperatorException("Cannot create operator " + element.getAttribute("class") + ": " + e);
		}
		if (op == null)
			throw new OperatorException("Unknown operator " + element.getAttribute("class"));
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element))
				continue;
			Element child = (Element) node;
			if (child.getTagName().equals("parameter")) {
				op.setParameter(child.getAttribute("key"), child.getAttribute("value"));
			} else if (child.getTagName().equals("list")) {
				List<Object[]> list = new ArrayList<Object[]>();
				NodeList entries = child.getElementsByTagName("parameter");
				for (int j = 0; j < entries.getLength(); j++) {
					Element entry = (Element) entries.item(j);
					list.add(new Object[] { entry.getAttribute("key"), entry.getAttribute("value") });
				}
				op.setListParameter(child.getAttribute("key"), list);
			} else if (child.getTagName().equals("operator")) {
				((OperatorChain) op).addOperator(createFromXML(child));
			}
		}
		return op;
	}
}
