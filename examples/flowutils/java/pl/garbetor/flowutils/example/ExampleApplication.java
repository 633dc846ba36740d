package pl.garbetor.flowutils.example;

import flow.path.Path;
import pl.garbetor.flowutils.FlowApplication;

/** The example's application: it starts at the first path. */
public class ExampleApplication extends FlowApplication {
    @Override
    protected Path getStartPath() {
        return new ExampleActivity.FirstPath();
    }
}
