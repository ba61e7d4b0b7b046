import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the game client's item stack (host class): an item and its set components. */
public class dlt {
    final dlp item;
    final Map<String, Object> components = new LinkedHashMap<>();

    public dlt(dlp item) {
        this.item = item;
    }

    public dlt v() {
        dlt copy = new dlt(item);
        copy.components.putAll(components);
        return copy;
    }

    public <T> void b(ki<T> component, T value) {
        components.put(component.name, value);
    }

    // The item id, "minecraft:compass" for "item.minecraft.compass", then any set components.
    @Override
    public String toString() {
        String[] id = item.j().split("\\.", 3);
        return id[1] + ":" + id[2] + (components.isEmpty() ? "" : " " + components);
    }
}
