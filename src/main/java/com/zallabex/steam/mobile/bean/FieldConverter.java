/*
 * Custom XStream converter for field elements. Reading builds a Field whose name comes from the
 * name attribute and whose value is the element text, and writing puts them back the same way.
 */
package com.zallabex.steam.mobile.bean;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class FieldConverter implements Converter {

    /**
     * 判断需要映射的类
     */
    public boolean canConvert(Class clazz) {
        // Matches the Field class exactly, so a subclass is not handled by this converter.
        return clazz.equals(Field.class);
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Field sourceObj = new Field();
        sourceObj.setName(reader.getAttribute("name"));
        sourceObj.setValue(reader.getValue());
        return sourceObj;
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        Field f = (Field) source;
        writer.addAttribute("name", f.getName());
        writer.setValue(f.getValue());
    }

}
