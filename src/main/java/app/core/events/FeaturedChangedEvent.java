package app.core.events;

/**
 * Posted after the recommended featured publications were saved, so cached featured lists reload.
 */
public final class FeaturedChangedEvent {
}
