/*
 * Holds a numeric interface type together with a program name and a locations file name, set and
 * read one field at a time.
 */
package com.galsatia.vertx.bean;

public class InterfaceType {

    /**
     * The field is named InterfaceType, the same as the class, which is why the setter assigns it
     * without this.
     */
    int InterfaceType;
    String locationsFile;
    String programName;

    public int getInterfaceType() {
        return InterfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        InterfaceType = interfaceType;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getLocationsFile() {
        return locationsFile;
    }

    public void setLocationsFile(String locationsFile) {
        this.locationsFile = locationsFile;
    }
}
