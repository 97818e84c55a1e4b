/*
 * Plain Serializable holder describing single-file payment options for a resource package. Each
 * accessor touches one field, with no validation or conversion.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class ResourcesSingleFilePaymentBean implements Serializable{
    /**
     * Reads false until set.
     */
    private boolean available;
    /**
     * The price is kept as a string, so nothing here parses it or checks that it is numeric.
     */
    private String min_price;
    /**
     * A long, so limits beyond the int range fit; it reads 0 when never set.
     */
    private long max_file_fsize;
    private String[] notes;
    private String resource_package_id;

    public String getResource_package_id() {
        return resource_package_id;
    }

    public void setResource_package_id(String resource_package_id) {
        this.resource_package_id = resource_package_id;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getMin_price() {
        return min_price;
    }


    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public long getMax_file_fsize() {
        return max_file_fsize;
    }

    public void setMax_file_fsize(long max_file_fsize) {
        this.max_file_fsize = max_file_fsize;
    }

    /**
     * Returns the array itself, so a caller who writes into it changes this bean's notes.
     */
    public String[] getNotes() {
        return notes;
    }

    public void setNotes(String[] notes) {
        this.notes = notes;
    }
}
