/*
 * Runs server-side storm behaviour for one mob per call to tick, given the current storm phase.
 * First, from phase 2 on, it may drop the mob's combat target when the target is beyond a range
 * that shrinks with the phase. Then, from phase 3 on, it steers animals, villagers and allays
 * toward a covered spot. The chosen spots live in one static map keyed by entity id and shared by
 * all mobs. New spots come from sampling rings of columns around the mob, scoring covered and
 * enclosed standing positions, and trying the best few in order until navigation accepts one.
 */
package com.FenraNo.DesertStorms.logic;

import com.FenraNo.DesertStorms.config.StormConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

@EventBusSubscriber(modid = "desertstorms", bus = EventBusSubscriber.Bus.GAME)
public final class StormMobAIController {
    /**
     * Maps entity id to the mob's remembered shelter. Entries are removed when the mob stops
     * qualifying, is already under cover, reaches a blocked or invalid target, fails to path, or
     * leaves the level.
     */
    private static final Map<Integer, ShelterMemory> SHELTERS = new HashMap<>();

    private StormMobAIController() {
    }

    /**
     * A mob that dies, despawns or is unloaded is never ticked again, so its remembered shelter is
     * dropped when it leaves the level.
     */
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (!event.getLevel().isClientSide()) {
            SHELTERS.remove(event.getEntity().getId());
        }
    }

    /**
     * Per-tick work is staggered by adding the entity id to tickCount, so mobs spawned together
     * don't all re-path or search on the same tick.
     */
    public static void tick(Mob mob, ServerLevel level, SandstormPhase phase) {
        // The enum is 0-based, so the first constant becomes phase 1 in every threshold below.
        int phaseNumber = phase.ordinal() + 1;

        // Visibility reduction applies to any mob, even when shelter seeking is off or the mob is
        // not a sheltering type.
        if (StormConfig.ENABLE_AI_VISIBILITY_REDUCTION.get()) {
            reduceVisibility(mob, phaseNumber);
        }

        // Every failing condition clears the memory, so a mob whose phase drops below 3 forgets
        // its target instead of resuming it later.
        if (!StormConfig.ENABLE_MOB_SHELTER_AI.get() || phaseNumber < 3 || !(mob instanceof PathfinderMob pathfinder) || !shouldSeekShelter(mob)) {
            SHELTERS.remove(mob.getId());
            return;
        }

        // A mob whose block cannot see the sky counts as already sheltered, so it forgets its
        // target and does nothing more this tick.
        if (!level.canSeeSky(mob.blockPosition())) {
            SHELTERS.remove(mob.getId());
            return;
        }

        ShelterMemory memory = SHELTERS.get(mob.getId());
        // The memory is honoured only if it belongs to this same level object; otherwise it is
        // ignored and the next search overwrites it.
        if (memory != null && memory.level == level) {
            // The remembered spot is re-checked every tick because blocks may have changed since
            // it was chosen.
            if (!isValidShelter(level, memory.target)) {
                SHELTERS.remove(mob.getId());
                memory = null;
            } else if (mob.blockPosition().distSqr(memory.target) <= 4.0D) {
                pathfinder.getNavigation().stop();
                return;
            } else if ((mob.tickCount + mob.getId()) % 20 == 0) {
                boolean moving = pathfinder.getNavigation().moveTo(
                        memory.target.getX() + 0.5D,
                        memory.target.getY(),
                        memory.target.getZ() + 0.5D,
                        shelterSpeed(phaseNumber)
                );
                // A refused path clears the memory and falls through to a fresh search in this
                // same tick, but only if the search interval also lines up.
                if (!moving) {
                    SHELTERS.remove(mob.getId());
                    memory = null;
                } else {
                    return;
                }
            }
            if (memory != null) {
                return;
            }
        }

        // Phase 3 searches every 64 ticks, phase 4 every 44 and phase 5 or higher every 32. For
        // example, id 7 at tickCount 57 gives 64, so a phase-3 mob searches on that tick.
        int searchInterval = phaseNumber >= 5 ? 32 : (phaseNumber >= 4 ? 44 : 64);
        if ((mob.tickCount + mob.getId()) % searchInterval != 0) {
            return;
        }

        // Candidates come sorted best first; the first one navigation accepts is remembered, and
        // if none is accepted the mob retries at the next interval.
        for (Candidate candidate : findShelterCandidates(pathfinder, level, phaseNumber)) {
            boolean moving = pathfinder.getNavigation().moveTo(
                    candidate.pos.getX() + 0.5D,
                    candidate.pos.getY(),
                    candidate.pos.getZ() + 0.5D,
                    shelterSpeed(phaseNumber)
            );
            if (moving) {
                SHELTERS.put(mob.getId(), new ShelterMemory(level, candidate.pos));
                return;
            }
        }
    }

    /**
     * Distances are compared squared. For example, in phase 4 the limit is 14 blocks (196), so a
     * target 15 blocks away (225) is dropped.
     */
    private static void reduceVisibility(Mob mob, int phase) {
        if (phase < 2) {
            return;
        }

        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }

        double maxDistance = switch (phase) {
            case 2 -> 30.0D;
            case 3 -> 22.0D;
            case 4 -> 14.0D;
            default -> 8.5D;
        };

        if (mob.distanceToSqr(target) > maxDistance * maxDistance) {
            mob.setTarget(null);
        }
    }

    private static boolean shouldSeekShelter(Mob mob) {
        return mob instanceof Animal || mob instanceof AbstractVillager || mob instanceof Allay;
    }

    private static double shelterSpeed(int phase) {
        return phase >= 5 ? 1.38D : (phase >= 4 ? 1.25D : 1.12D);
    }

    /**
     * The radius decides how many rings are used: phase 3 uses rings 4 through 16, giving 2×12 +
     * 3×16 = 72 samples. Phase 4 adds ring 20 and phase 5 adds ring 24.
     */
    private static List<Candidate> findShelterCandidates(PathfinderMob mob, ServerLevel level, int phase) {
        BlockPos origin = mob.blockPosition();
        int radius = phase >= 5 ? 24 : (phase >= 4 ? 20 : 16);

        List<Candidate> candidates = new ArrayList<>();

        // Samples points on concentric rings around the mob, up to the phase-dependent radius.
        int[] rings = {4, 7, 10, 13, 16, 20, 24};
        for (int ring : rings) {
            if (ring > radius) {
                break;
            }
            // The two inner rings get 12 points and the outer rings 16, so spacing along the ring
            // grows with distance.
            int points = ring <= 7 ? 12 : 16;
            for (int i = 0; i < points; i++) {
                double angle = (Math.PI * 2.0D * i) / points;
                int x = origin.getX() + (int) Math.round(Math.cos(angle) * ring);
                int z = origin.getZ() + (int) Math.round(Math.sin(angle) * ring);

                BlockPos candidate = findStandingPosition(level, x, z, origin.getY());
                if (candidate == null) {
                    continue;
                }

                double enclosure = enclosureScore(level, candidate);
                // The score starts at 1.0 and adds 0.42 per blocked side, so one side gives 1.42
                // and fails. At least two blocked sides (1.84) are needed.
                if (enclosure < 1.45D) {
                    continue;
                }

                double distance = Math.sqrt(origin.distSqr(candidate));
                // Lower is better: each blocked side is worth 0.42 × 3.6 = 1.512 blocks of
                // distance. For example, a spot 10 blocks away with three blocked sides (2.26)
                // scores 10 − 8.136 = 1.864.
                double score = distance - (enclosure * 3.6D);
                candidates.add(new Candidate(candidate, score));
            }
        }

        // The list is sorted ascending and at most the 8 lowest scores are kept, which caps the
        // path attempts per search at 8.
        candidates.sort(Comparator.comparingDouble(candidate -> candidate.score));
        if (candidates.size() > 8) {
            return new ArrayList<>(candidates.subList(0, 8));
        }
        return candidates;
    }

    /**
     * The scan goes from 4 above to 4 below the mob's height, so the highest valid spot in the
     * column wins; positions in chunks that are not loaded are skipped.
     */
    private static BlockPos findStandingPosition(ServerLevel level, int x, int z, int originY) {
        for (int y = originY + 4; y >= originY - 4; y--) {
            BlockPos candidate = new BlockPos(x, y, z);
            if (level.hasChunkAt(candidate) && isValidShelter(level, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * A spot is valid when its block cannot see the sky, has air at foot and head height, and sits
     * on a floor with a sturdy top face. The first non-air block 2 to 7 above the feet must not be
     * leaves, and nothing in that range also means invalid.
     */
    private static boolean isValidShelter(ServerLevel level, BlockPos candidate) {
        if (level.canSeeSky(candidate) || !level.getBlockState(candidate).isAir() || !level.getBlockState(candidate.above()).isAir()) {
            return false;
        }

        BlockPos floor = candidate.below();
        if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) {
            return false;
        }

        for (int dy = 2; dy <= 7; dy++) {
            BlockState state = level.getBlockState(candidate.above(dy));
            if (!state.isAir()) {
                return !state.is(BlockTags.LEAVES);
            }
        }
        return false;
    }

    /**
     * Each of the four horizontal sides counts as blocked if any block within 3 steps is non-air
     * with a non-empty collision shape, so scores run from 1.0 to 2.68.
     */
    private static double enclosureScore(ServerLevel level, BlockPos candidate) {
        double score = 1.0D;
        for (Direction direction : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            boolean blocked = false;
            for (int distance = 1; distance <= 3; distance++) {
                BlockPos sample = candidate.relative(direction, distance);
                BlockState state = level.getBlockState(sample);
                if (!state.isAir() && !state.getCollisionShape(level, sample).isEmpty()) {
                    blocked = true;
                    break;
                }
            }
            if (blocked) {
                score += 0.42D;
            }
        }
        return score;
    }

    /**
     * One sampled spot and its ranking value; lower values are tried first.
     */
    private record Candidate(BlockPos pos, double score) {
    }

    /**
     * The level is stored so that tick can tell, by identity, whether the target belongs to the
     * level the mob is in now.
     */
    private static final class ShelterMemory {
        private final ServerLevel level;
        private final BlockPos target;

        private ShelterMemory(ServerLevel level, BlockPos target) {
            this.level = level;
            this.target = target;
        }
    }
}
