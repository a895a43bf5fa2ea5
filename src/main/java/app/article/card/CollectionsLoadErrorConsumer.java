/*
 * Error path of the page-set lookup in CollectionCardHolder.bind: it prints the failure and still
 * binds the card, as left-to-right.
 */
package app.article.card;

import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.seltanix.data.ExternalBlock;

			public class CollectionsLoadErrorConsumer implements io.reactivex.functions.Consumer {
			    public final CollectionCardHolder ownerHolder;
			
			    public final ExternalBlock collectionSet;
			
			    public final FlowBlockListener channelState;
			
			    public final PreviewSizer listener;
			
			    public CollectionsLoadErrorConsumer(CollectionCardHolder owner, ExternalBlock collectionSet, FlowBlockListener handler, PreviewSizer previewSizer) {
			        ownerHolder = owner;
			        this.collectionSet = collectionSet;
			        channelState = handler;
			        listener = previewSizer;
			    }
			
			    @Override
			    public void accept(Object error) throws Exception {
			        ((Throwable) error).printStackTrace();
			        // false is isRightToLeft, so the pages run left to right when the direction
			        // could not be fetched.
			        ownerHolder.bindCollection(collectionSet, false, channelState, listener);
			    }
			}
