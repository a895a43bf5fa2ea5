package app.suggestions;

import java.util.ArrayList;
import java.util.List;

import app.opinion.Opinion;

/** The opinions suggested for a pick: the user's own, then related ones. */
public class SuggestedOpinions {
    public List<Opinion> myOpinions = new ArrayList<>();
    public List<Opinion> relatedOpinions = new ArrayList<>();

    public boolean hasMyOpinions() {
        return !myOpinions.isEmpty();
    }
}
