/*
 * Base holder for a name, a description and an owning ProgressDialog2, all null until their
 * setters run. The fields are protected, so subclasses and this package reach them directly.
 */
package unnamed;

public class NamedItem {
    protected String name;
    protected String description;
    protected ProgressDialog2 owner;

    public NamedItem() {
        super();
        name = null;
        description = null;
        owner = null;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setOwner(ProgressDialog2 owner) {
        this.owner = owner;
    }
}
