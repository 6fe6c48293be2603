package app.model;

/**
 * Only named as the parameter of ProfileDataListener.onOpinion; no member is used.
 */
public class Opinion {
}
