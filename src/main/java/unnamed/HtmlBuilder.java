/*
 * Turns the markup events of a Request into a TransferScreen form. parse dispatches on each event.
 * For every recognised start tag it adds a matching component to the form's content, and it wires
 * links, check items and dropdowns to one shared ActionDispatcher, with their href, onclick or
 * onchange text as user data. A select stays open across events so that its option tags can fill
 * it, and it is added only when its end tag arrives. loadPage resolves the URL and the first
 * parameter through the Midlet before delegating.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.landarix.Midlet;

/**
 * Constructs HTML pages with XHTML markup.
 */
public final class HtmlBuilder extends Loader {

	/**
	 * Both the URL and params[0] pass through processArg. The page loads as secure if the caller
	 * asked for it or if that first argument resolves to "secure". With no params the argument is
	 * null, and only the flag decides.
	 */
	public final Widget loadPage(final String url, final Object[] params,
			final boolean secure) {

		String arg = params.length > 0 ? Midlet.instance
				.processArg(params[0]) : null;

		return super.loadPage(Midlet.instance.processArg(url), params, secure
				|| "secure".equals(arg));
	}

	/**
	 * Loops on parser.getEventType() until it reports 1. A null parser throws
	 * IllegalArgumentException. Any other exception is printed and ends the loop, and the form
	 * built so far is still returned.
	 */
	public final Widget parse(final Request parser,
			final Object[] params) {

		if (parser == null) {
			throw new IllegalArgumentException("null input");
		}

		Midlet.instance.getPaging();
		org.landarix.TransferScreen form = new org.landarix.TransferScreen();
		org.landarix.ActionDispatcher actions = new org.landarix.ActionDispatcher();
		// Holds one CheckGroup per group name, so radio inputs with the same group share it.
		Hashtable radioGroups = new Hashtable();
		// The dropdown currently open. Option tags fill it until the select end tag adds it to the
		// form.
		DropdownBox select = null;
		boolean end = false;

		try {
			do {
				switch (parser.getEventType()) {
				case 1: // end of document
					end = true;
					break;

				case 2: // start tag
					Hashtable attrs = readAttributes(parser);

					if ("p".equals(parser.getTagName())) {

						// class gives the label style. A p with no text adds nothing.
						String styleName = (String) readAttributes(parser).get("class");
						String text;
						
						if((text = parser.getText()) != null) {
							form.addLabelItem(text, styleName);
						}
					} else if ("img".equals(parser.getTagName())) {
						ImageView[] images = null;
						// Default frame interval, kept when the attribute is absent or not a
						// number.
						int interval = 1000;
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String name = parser.getAttributeName(i);

							if ("src".equals(name)) {
								String[] urls;

								// src may list several images separated by ';', one frame each.
								// For example, "a.png;b.png" makes two frames.
								if ((urls = Midlet.instance.split(parser.getAttributeValue(i), ';')) != null) {
									images = new ImageView[urls.length];
									for(int cnt = 0; cnt < images.length; cnt++) {
										InputStream in = null;

										try {
											org.landarix.ArchiveLocation rs = new org.landarix.ArchiveLocation(
													Midlet.instance.processArg(urls[cnt]));
											// A missing stream stops loading the remaining frames
											// and leaves their slots null.
											if ((in = rs.openStream()) == null) {
												break;
											}
											images[cnt] = new ImageView(Image
													.createImage(in));
										} catch (Exception e) {
											// A frame that fails to load is reported and left
											// null, and the later frames still load.
											System.out
													.println("Image not found: "
															+ urls[cnt]);
										} finally {
											try {
												if (in != null)
													in.close();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

									}
								}
							} else if ("interval".equals(name)) {
								try {
									interval = Integer.parseInt(parser
											.getAttributeValue(i));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if (images != null) {
							AnimatedIcon icon = new AnimatedIcon(images, interval);
							form.getContent().addChild(icon);
						}
						break;
					} else if ("hr".equals(parser.getTagName())) {
						Separator sep = new Separator(2);
						form.getContent().addChild(sep);
						break;
					} else if ("a".equals(parser.getTagName())) {
						String href = (String) attrs.get("href");
						String style = (String) attrs.get("class");

						// The href is stored as user data on the link, which reports to the shared
						// dispatcher.
						IconLabel link = form.addTextItem(parser.getText(), style);
						link.addComponentListener(actions);
						link.setUserData(href);
						break;
					} else if ("input".equals(parser.getTagName())) {
						String type = (String) attrs.get("type");
						String onclick = (String) attrs.get("onclick");
						String name = (String) attrs.get("name");
						String value = (String) attrs.get("value");
						String group = (String) attrs.get("group");
						String checked = (String) attrs.get("checked");
						attrs.get("style");
						org.landarix.ControlWrapper control = null;

						// Text and password share one field type; password only turns on masking.
						// filtermode "number" takes precedence over a filter mask.
						if ("text".equals(type) || "password".equals(type)) {
							String mask = (String) attrs.get("filter");
							String filterMode = (String) attrs.get("filtermode");

							TextField tb = new TextField();
							tb.setText(value);
							tb.setMasked("password".equals(type));
							tb.addCharSets(Midlet.instance.getLayouts());

							if ("number".equals(filterMode)) {
								tb.setFilter(new NonDigitFilter());
							} else if (mask != null) {
								tb.setFilter(new CharFilter(this, mask));
							}

							control = new org.landarix.ControlWrapper(tb, name);

							if(form.addKeyboards()) {
								form.setEnabled(true);
								form.invalidate();
							}

						} else if ("checkbox".equals(type) || "radio".equals(type)) {
							// Inputs without a group share "default". Only radio items get the
							// CheckGroup, so checkboxes stay independent.
							group = (group != null) ? group : "default";
							CheckGroup registry = (CheckGroup) radioGroups.get(group);
							if (registry == null) {
								registry = new CheckGroup();
								radioGroups.put(group, registry);
							}
							// checked counts only when the first result of processAction is the
							// string "true".
							CheckItem cb = new CheckItem(value, (checked != null) && 
									"true".equals(Midlet.instance.processAction(checked)[0]), 
									"radio".equals(type) ? registry : null, 2);
							control = new org.landarix.ControlWrapper(cb, name);
							control.getInner().addComponentListener(actions);
							if (onclick != null) {
								control.getInner().setUserData(onclick);
							}
						}

						// Input types other than these four add no control.
						if (control != null) {
							form.getContent().addChild(control);
						}
						break;
					} else if ("select".equals(parser.getTagName())) {
						select = new DropdownBox();
						select.addComponentListener(actions);
						String onchange = (String) readAttributes(parser).get("onchange");
						if (onchange != null) {
							select.setUserData(onchange);
						}
						break;
					} else if ("option".equals(parser.getTagName())) {
						// Options outside an open select are ignored.
						if (select != null) {
							NamedValue item = new NamedValue(this, parser.getText(), (String) attrs.get("value"));
							boolean selected = "true".equals(Midlet.instance.processAction((String) attrs.get("selected"))[0]);
							select.addItem(item);
							if (selected) {
								// The item just added sits at index getItemCount() - 1.
								select.selectItem(select.getItemCount() - 1);	
							}
						}
						break;
					} else if ("marque".equals(parser.getTagName())) {
						TextLabel text = new TextLabel(parser.getText());

						form.getContent().addChild(text);
						break;
					} else if ("iframe".equals(parser.getTagName())) {
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String name = parser.getAttributeName(i);
							String url = parser.getAttributeValue(i);

							if ("src".equals(name)) {
								Object obj;
								try {
									// src gets a "widget:html:" prefix unless it already has one.
									if ((obj = Midlet.instance.processAction( (url.startsWith("widget:html:") ? "" 
									: "widget:html:") + url, false)[0]) != null) {
										// A result that is not a TransferScreen throws a
										// ClassCastException here; it is printed and the iframe is
										// skipped.
										org.landarix.TransferScreen frame = (org.landarix.TransferScreen) obj;
										int count = frame.getContent().getChildCount();
										for (int cnt = 0; cnt < count; cnt++) {
											form.getContent().addChild(frame.getContent().getChild(0));
										}
									}
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						}
						break;
					} else if ("widget".equals(parser.getTagName())) {
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String name = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);

							if ("command".equals(name)) {
								Widget w;
								// Unlike iframe, this has no local catch, so an exception here
								// ends the whole parse through the outer catch.
								if ((w = (Widget) Midlet.instance.processAction(value, false)[0]) != null) {
									// A screen has its content children merged into this form; any
									// other widget is added as a single child.
									if (w instanceof org.landarix.TransferScreen) {
										ScrollPane frame = (ScrollPane) ((org.landarix.TransferScreen) w).getContent();
										int count = frame.getChildCount();
										for(int cnt = 0; cnt < count; cnt++) {
											form.getContent().addChild(frame.getChild(0));
										}
									} else {
										form.getContent().addChild(w);
									}
								}
							}
						}
					}
					break;

				case 3: // end tag
					// Closing a select places the dropdown on the form after all of its options.
					if ("select".equals(parser.getTagName())) {
						if (select != null) {
							form.getContent().addChild(select);
							select = null;
						}
					}
				default:
					break;
				}

			} while (!end);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return form;
	}

	/**
	 * Copies the attributes into a name-to-value table. A repeated name keeps its last value.
	 */
	private static Hashtable readAttributes(final Request parser) {
		Hashtable attrs = new Hashtable();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return attrs;
	}

}
